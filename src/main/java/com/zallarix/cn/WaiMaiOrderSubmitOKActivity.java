/*
 * Shows the order-submitted screen with two bars and handles every way out of it. The toolbar home
 * button and the back key both open WaiMaiActivity and finish. The order bar finishes and then
 * opens OrderActivity, and the home bar finishes with result code 257.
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

public class WaiMaiOrderSubmitOKActivity extends SwipeBackSherlockActivity implements View.OnClickListener{

	@Bind(R.id.order_bar) LinearLayout order_bar;
	@Bind(R.id.home_bar) LinearLayout home_bar;
	@Bind(R.id.toolbar) Toolbar mToolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_order_submit_ok_activity);

		ButterKnife.bind(this);

		setSupportActionBar(mToolbar);

		order_bar.setOnClickListener(this);
		home_bar.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// 导航按钮点击事件
				Intent intent = new Intent(WaiMaiOrderSubmitOKActivity.this,WaiMaiActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
		// super still runs after the home case, and its return value is what this method returns.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.order_bar:
			intent = new Intent(this, OrderActivity.class);
			intent.putExtra("type_position", 1);
			break;
		case R.id.home_bar:
			// Only result code 257 is set for the caller here, and no new screen is started.
			setResult(257);
			break;

		default:
			break;
		}
		// finish runs for every id, including unknown ones. startActivity follows only when the
		// order bar built an intent.
		finish();
		if(intent != null)
			startActivity(intent);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			Intent intent = new Intent(WaiMaiOrderSubmitOKActivity.this,WaiMaiActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		// Other keys return false without calling super, so this method does not handle them.
		return false;
	}



}
