package com.zallarix.cn;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.zallarix.cn.base.SwipeBackSherlockActivity;

/**
 * Help with orders: the page the backend serves at {api}/help.html, in a WebView, static like the
 * disclaimer page.
 */
public class HelpActivity extends SwipeBackSherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.loadUrl(getString(R.string.api) + "/help.html");
	}
}
