/*
 * Shows one picture as a square as wide as the screen. The title depends on the type extra, either
 * "yzzPic" or "jyskzPic". The picture path comes from the yzzPic extra and is joined to the api
 * string resource. That URL is passed to fb.display along with loading_bmp twice, after which the
 * loading panel is hidden.
 */
package com.zallarix.cn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallarix.cn.base.SwipeBackSherlockActivity;

public class BusinessLicensePicActivity extends SwipeBackSherlockActivity{
    private Bitmap loading_bmp;
    private DisplayMetrics dm;
    private String type;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.my_img)
    ImageView my_img;
    @Bind(R.id.loading_view)
    RelativeLayout loading_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_license_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        loading_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.load_large_pic);
        type = getIntent().getStringExtra("type");
        // type must be present, because equals is called on it. Any value other than the two
        // checked keeps the default title.
        if (type.equals("yzzPic")) {
            getSupportActionBar().setTitle("营业执照");
        } else if (type.equals("jyskzPic")) {
            getSupportActionBar().setTitle("营业许可证");
        }
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width and height both take the screen width in pixels. For example, a screen 1080 pixels
        // wide gives a 1080x1080 view.
        sp_params.width = dm.widthPixels;
        sp_params.height = dm.widthPixels;
        my_img.setLayoutParams(sp_params);
        String yzzPic = getIntent().getStringExtra("yzzPic");
        Log.i("Pic", getString(R.string.api) + yzzPic);
        // An empty path skips the display call and leaves loading_view visible. A missing extra
        // fails here, because equals is called on null.
        if (!yzzPic.equals("")) {
            fb.display(my_img, getString(R.string.api) + yzzPic, loading_bmp, loading_bmp);
            loading_view.setVisibility(View.GONE);
        }
    }
}
