/*
 * Loads the address from the "url" extra into a WebView with JavaScript on, and keeps each
 * followed link inside that view. The bar shows load progress and the toolbar shows the page
 * title. The back key steps back through the view's history before it falls through to the usual
 * back handling.
 */
package com.zallarix.cn;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zallarix.cn.base.SwipeBackSherlockActivity;

/**
 * Shows the web page given in the extra "url" (the store page, an advert) under the toolbar.
 */
public class WebViewActivity extends SwipeBackSherlockActivity {

	private WebView mWebView;
	private ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mWebView = (WebView) findViewById(R.id.web_view);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the link here keeps navigation in this view rather than
		// handing the link to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgress.setProgress(newProgress);
				// The bar is hidden once loading completes: at 60 it is shown, and at 100 it is
				// gone.
				mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				getSupportActionBar().setTitle(title);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is an earlier page; on the first page it goes to the
		// superclass, which closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
