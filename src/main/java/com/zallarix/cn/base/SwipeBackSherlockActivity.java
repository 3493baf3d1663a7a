/*
 * Base activity that, on creation, opens the app's private preferences into pre and creates a
 * FinalBitmap loader in fb for subclasses. Installing a toolbar through it also turns on the up
 * arrow, and tapping that arrow finishes the screen.
 */
package com.zallarix.cn.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zallarix.cn.util.PreferencesUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * The base of every screen: the app's preferences, the picture loader and the toolbar's up arrow.
 */
public class SwipeBackSherlockActivity extends AppCompatActivity {

	protected SharedPreferences pre;

	protected FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields are set only after super.onCreate, so a subclass can use them once its own
		// onCreate has called super.
		pre = getSp();
		fb = FinalBitmap.create(this);
	}

	public SharedPreferences getSp() {
		return getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, MODE_PRIVATE);
	}

	@Override
	public void setSupportActionBar(Toolbar toolbar) {
		super.setSupportActionBar(toolbar);
		// Every toolbar installed through this method gets the up arrow, which
		// onOptionsItemSelected handles.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow simply finishes this screen rather than opening a parent screen.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
