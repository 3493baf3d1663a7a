/*
 * Shows two order pages in a ViewPager and keeps a custom two-tab header in step with it. onCreate
 * binds the views, hides the stock tab strip and installs the adapter. Taps on either header bar
 * move the pager, and each page selection calls setColor. The starting page comes from the intent
 * extra type_position.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallarix.cn.adapter.OrderViewPagerAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;

public class OrderActivity extends SwipeBackSherlockActivity {

    @Bind(R.id.viewpager)
    ViewPager mPager;
    @Bind(R.id.pagertab)
    PagerTabStrip tabStrip;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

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
    /**
     * Assigned in onCreate, which runs before the options menu is built, so it is set by the time
     * the help listener can run.
     */
    private Activity context;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item shows this inflated view, so taps are handled by the listener on its inner
        // button, which opens HelpActivity.
        View view = getLayoutInflater().inflate(R.layout.action_bar_text, null);
        TextView button = (TextView) view.findViewById(R.id.button);
        button.setText("帮助");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HelpActivity.class);
                startActivity(intent);
            }
        });
        menu.add("ok").setActionView(view).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        context = this;
        // The two_bar and three_bar layouts act as the tabs instead of the stock strip.
        tabStrip.setVisibility(View.GONE);
        /**
         * FragmentManager 注意这里是 SupportManager
         */
        FragmentManager fm = getSupportFragmentManager();
        OrderViewPagerAdapter viewpageradapter = new OrderViewPagerAdapter(fm);
        mPager.setAdapter(viewpageradapter);

        // Only onPageSelected is used: it recolours the header whenever the shown page changes,
        // whether by a swipe or by a bar tap.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setColor(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Bar taps only move the pager, and the colour change arrives through the page listener.
        // Page 0 maps to two_bar and page 1 to three_bar, here and in setColor.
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
        // With type_position 1, the header is coloured for page 1 and the pager opens there; a
        // missing extra gives 0. Opening on the page already shown is no page change, so the
        // header is coloured here directly.
        setColor(getIntent().getIntExtra("type_position", 0));
        mPager.setCurrentItem(getIntent().getIntExtra("type_position", 0));
    }

    /**
     * The selected title gets 0xFFFE1413 and its underline is shown; the other title gets
     * 0xFF757575 and its underline is set INVISIBLE, not GONE, so the header keeps its layout. Any
     * position other than 0 or 1 changes nothing.
     */
    public void setColor(int position) {
        switch (position) {
            case 0:
                two_title.setTextColor(0xFFFE1413);
                three_title.setTextColor(0xFF757575);

                two_bar_color.setVisibility(View.VISIBLE);
                three_bar_color.setVisibility(View.INVISIBLE);
                break;
            case 1:
                two_title.setTextColor(0xFF757575);
                three_title.setTextColor(0xFFFE1413);
                two_bar_color.setVisibility(View.INVISIBLE);
                three_bar_color.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a started activity returns 257, that code is passed on to this screen's caller and
        // this screen closes; other codes leave it open.
        if (resultCode == 257) {
            setResult(257);
            finish();
        }
    }
}
