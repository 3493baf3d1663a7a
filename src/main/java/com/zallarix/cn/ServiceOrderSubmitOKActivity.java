/*
 * Confirms a submitted service order and routes the user onward. The order bar opens OrderActivity
 * at type position 0, and the home bar finishes with result code 257 for the caller. The toolbar
 * home button and the back key both start ServiceActivity before finishing, so those two exits
 * open that screen rather than simply closing this one.
 */
package com.zallarix.cn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallarix.cn.base.SwipeBackSherlockActivity;

public class ServiceOrderSubmitOKActivity extends SwipeBackSherlockActivity implements View.OnClickListener{
    @Bind(R.id.order_bar)
    LinearLayout order_bar;
    @Bind(R.id.home_bar)
    LinearLayout home_bar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_order_submit_ok_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        order_bar.setOnClickListener(this);
        home_bar.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, ServiceActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Stays null for the home bar, so that branch only finishes. The activity finishes first
        // and then starts OrderActivity, which still works because finish only schedules the
        // close.
        Intent intent=null;
        switch (view.getId()){
            case R.id.order_bar:
                 intent= new Intent(this, OrderActivity.class);
                 intent.putExtra("type_position",0);
                break;
            case R.id.home_bar:
                setResult(257);
                break;
        }
        finish();

        if(intent!=null){
            startActivity(intent);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false, reporting them as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent intent = new Intent(this, ServiceActivity.class);
            startActivity(intent);
            finish();
            return true;

        }

        return false;
    }
}
