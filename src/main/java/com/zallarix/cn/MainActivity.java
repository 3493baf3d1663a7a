package com.zallarix.cn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.util.PreferencesUtils;

/**
 * The home screen: the entries to every part of the app.
 */
public class MainActivity extends SwipeBackSherlockActivity implements View.OnClickListener {

	private static final int[] ENTRIES = { R.id.service_bar, R.id.waimai_bar, R.id.order_bar,
			R.id.collect_bar, R.id.account_bar, R.id.about_bar, R.id.share_bar };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.app_name);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		PreferencesUtils.putInt(this, "widthPixels", dm.widthPixels);
		PreferencesUtils.putInt(this, "heightPixels", dm.heightPixels);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> screen = null;
		switch (v.getId()) {
		case R.id.service_bar:
			screen = ServiceActivity.class;
			break;
		case R.id.account_bar:
			screen = PreferencesUtils.getBoolean(this, "state", false) ? AccountActivity.class : LoginActivity.class;
			break;
		case R.id.order_bar:
			screen = OrderActivity.class;
			break;
		case R.id.collect_bar:
			screen = CollectActivity.class;
			break;
		case R.id.about_bar:
			screen = AboutActivity.class;
			break;
		case R.id.share_bar:
			screen = ShareActivity.class;
			break;
		}
		if (screen != null) {
			// Screens that finish an order answer 257 ("back to home"): home stays open for it.
			startActivityForResult(new Intent(this, screen), 0);
		}
	}
}
