/*
 * Robolectric tests of the about screen, each opened the way a user opens it: from the home
 * screen's about bar. They cover the version check against the test backend, downloading and
 * installing an update, a failed download, the up-to-date message, having no published version,
 * the disclaimer page, the service phone and the store page. Some tests edit the backend's
 * versions table before opening the screen, because the check runs as soon as the screen opens.
 */
package com.zallarix.cn;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestCase {

	private AboutActivity openAbout() {
		// The test builds the home screen, taps its about bar, and then builds AboutActivity from
		// the intent the home screen started, so the screen receives the same extras it would
		// receive in the app.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.about_bar).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(AboutActivity.class, next).setup().get();
	}

	private static byte[] read(String url) throws Exception {
		// Fetches the bytes the server serves at url, so they can be compared with the file the
		// app saved.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		AboutActivity about = openAbout();
		// The check runs on opening. The title changes once a newer version is found, and the
		// offer dialog is up by then.
		await(() -> "检测到新版本".equals(((TextView) about.findViewById(R.id.check_version_title)).getText().toString()));
		Window offer = ShadowAlertDialog.getLatestAlertDialog().getWindow();
		assertEquals("发现新版本1.1, 是否更新?", ((TextView) offer.findViewById(R.id.message)).getText().toString());
		// In this dialog layout, negativeButton is the one that accepts the update and starts the
		// download.
		offer.findViewById(R.id.negativeButton).performClick();
		await(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The update is saved under the app's files directory, and the install intent points at
		// that file as an APK to view.
		assertEquals(new File(about.getFilesDir(), "OneHelp.apk"), apk);
		assertArrayEquals(read(about.getString(R.string.api) + "/download/zallarix.apk"), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aFailedDownloadIsReported() {
		// Every version record now names a file the server does not have, so the check still
		// offers an update but the download fails.
		for (JsonObject version : backend.store.table("versions")) {
			version.addProperty("apk", "/download/missing.apk");
		}
		AboutActivity about = openAbout();
		await(() -> "检测到新版本".equals(text(about, R.id.check_version_title)));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getWindow().findViewById(R.id.negativeButton).performClick();
		await(() -> "下载更新文件失败".equals(ShadowToast.getTextOfLatestToast()));
		// The offer dialog must also be dismissed after the failure is reported.
		assertFalse(offer.isShowing());
	}

	@Test
	public void manualCheckSaysTheAppIsTheLatest() {
		// Only the 1.0 records remain, matching the "V 1.0" the title shows, so no newer version
		// exists.
		backend.store.table("versions").removeIf(v -> !"1.0".equals(v.get("versionName").getAsString()));
		AboutActivity about = openAbout();
		about.findViewById(R.id.check_version_bar).performClick();
		await(() -> "已经是最新版了".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one toast appears over the whole test, counting both the check on opening and
		// the manual check.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("V 1.0", ((TextView) about.findViewById(R.id.check_version_title)).getText().toString());
	}

	@Test
	public void noPublishedVersionIsAFailedCheck() {
		// With no versions at all, the check is reported as a failure, not as the app being up to
		// date.
		backend.store.table("versions").clear();
		openAbout();
		await(() -> "获取失败...".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void disclaimerShowsTheServedPage() throws Exception {
		AboutActivity about = openAbout();
		about.findViewById(R.id.xieyi_title).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WebView page = dialog.getWindow().findViewById(R.id.message);
		assertEquals(about.getString(R.string.api) + "/mzsming.html", shadowOf(page).getLastLoadedUrl());
		// status confirms the server really serves the page the dialog's WebView loaded.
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
		// With IsCompany 0 the user has no store, and in that case the store bar opens the store
		// page inside WebViewActivity.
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
