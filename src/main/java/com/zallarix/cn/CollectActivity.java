/*
 * Shows a two-page ViewPager under a toolbar, with a custom two-button bar taking the place of the
 * pager's own tab strip. onCreate binds the views, installs CollectViewPagerAdapter and keeps the
 * bar and the pager in step in both directions. Tapping a bar selects its page, and selecting a
 * page by swipe or by tap calls setColor to mark that page's title and underline. onActivityResult
 * passes result code 257 on to its own caller and closes the screen.
 */
package com.zallarix.cn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallarix.cn.adapter.CollectViewPagerAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;

/***************************************************
 * 我的收藏
 **************************************************/
public class CollectActivity extends SwipeBackSherlockActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.viewpager)
    ViewPager mPager;
    @Bind(R.id.pagertab)
    PagerTabStrip tabStrip;
    @Bind(R.id.two_bar)
    LinearLayout two_bar;
    @Bind(R.id.three_bar)
    LinearLayout three_bar;
    @Bind(R.id.two_title)
    TextView two_title;
    @Bind(R.id.three_title)
    TextView three_title;
    @Bind(R.id.two_bar_color)
    TextView two_bar_color;
    @Bind(R.id.three_bar_color)
    TextView three_bar_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The built-in strip is hidden because two_bar and three_bar act as the tabs.
        tabStrip.setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        CollectViewPagerAdapter collectViewPagerAdapter = new CollectViewPagerAdapter(fm);
        mPager.setAdapter(collectViewPagerAdapter);
        // Only onPageSelected does any work, so the highlight follows both swipes and the
        // setCurrentItem calls made by the bar clicks.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Page 0 belongs to two_bar and page 1 to three_bar, and setColor uses the same mapping.
        two_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(0);
            }
        });
        three_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
            }
        });

        // Marks page 0, which the pager shows first, before any page change has happened.
        setColor(0);
    }

    /**
     * Gives the selected page's title the first color and the other title the second, and shows
     * only the selected page's underline view. INVISIBLE rather than GONE keeps the bar's layout
     * from shifting. Any position other than 0 or 1 leaves every view unchanged.
     */
    public void setColor(int position){
        switch (position) {

            case 0:
                two_title.setTextColor(0xfffe1413);
                three_title.setTextColor(0xff757575);
                two_bar_color.setVisibility(View.VISIBLE);
                three_bar_color.setVisibility(View.INVISIBLE);
                break;
            case 1:
                two_title.setTextColor(0xff757575);
                three_title.setTextColor(0xfffe1413);
                two_bar_color.setVisibility(View.INVISIBLE);
                three_bar_color.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen that returns 257 makes this screen return the same code to its own caller
        // and then close, so the code passes up a chain of screens.
        if (resultCode == 257) {
            setResult(257);
            CollectActivity.this.finish();
        }
    }
}
