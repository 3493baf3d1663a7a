package com.zallarix.cn;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestCase {

	private AboutActivity openAbout() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.about_bar).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(AboutActivity.class, next).setup().get();
	}

	private static int status(String url) throws Exception {
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	@Test
	public void disclaimerShowsTheServedPage() throws Exception {
		AboutActivity about = openAbout();
		about.findViewById(R.id.xieyi_title).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WebView page = dialog.getWindow().findViewById(R.id.message);
		assertEquals(about.getString(R.string.api) + "/mzsming.html", shadowOf(page).getLastLoadedUrl());
		assertEquals(200, status(shadowOf(page).getLastLoadedUrl()));
	}

	@Test
	public void customerServiceOpensTheDialer() {
		AboutActivity about = openAbout();
		about.findViewById(R.id.service_phone_bar).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:0123456789"), dial.getData());
	}

	@Test
	public void storePageOpensInTheWebViewForAUserWithoutAStore() throws Exception {
		PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "IsCompany", 0);
		AboutActivity about = openAbout();
		about.findViewById(R.id.open_store_bar).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals(about.getString(R.string.api) + "/adv/03/1.html", url);
		assertEquals(200, status(url));
	}
}
