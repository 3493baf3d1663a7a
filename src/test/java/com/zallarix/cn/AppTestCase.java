package com.zallarix.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend replacement, reset to its seed data for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Backend backend;

	private TimeZone zone;

	/**
	 * Open hours and booking slots follow the clock: each test runs in a zone where it is 10:05 now, so the
	 * shops are open and today has slots.
	 */
	@Before
	public void startBackend() throws Exception {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(new SimpleTimeZone((int) ((10 * 60 + 5) * 60000L - System.currentTimeMillis() % 86400000L), "Test"));
		backend = Backend.forApp(RuntimeEnvironment.getApplication().getString(R.string.api));
		backend.store.reset();
		backend.files.clear();
	}

	/** Lets answers still on their way land in this test rather than in the next one's set-up. */
	@After
	public void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 2000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; quiet = backend.busy() ? 0 : quiet + 1) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		TimeZone.setDefault(zone);
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Brings up the service page. As on a device, its first frame (which makes the menu that the page's
	 * answers update) comes before the backend's answers.
	 */
	protected ServiceDetailActivity startServicePage(Intent intent) {
		ActivityController<ServiceDetailActivity> controller = Robolectric.buildActivity(ServiceDetailActivity.class, intent);
		synchronized (backend.store) {
			controller.setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return controller.get();
	}

	/** Taps the page's 喜欢 menu item (id 1) and checks the toast that the backend's answer brings. */
	public static void like(Activity page, String toast) {
		int shown = ShadowToast.shownToastCount();
		shadowOf(page).clickMenuItem(1);
		await(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Has the login screen ask for a pin for phone; answers the pin that the backend sent by text message. */
	protected String pin(LoginActivity login, String phone) {
		TextView getCode = login.findViewById(R.id.get_code);
		((TextView) login.findViewById(R.id.use_name)).setText(phone);
		getCode.performClick();
		await(() -> getCode.getText().toString().startsWith("重新获取("));
		login.timer.cancel(); // its 60 s countdown would tick into later tests
		return backend.store.find("pins", "mobile", phone).get("pin").getAsString();
	}

	/** The text of the TextView id in parent (a row, a dialog's window). */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The backend's JSON answer to {api}+path, asked as the app asks it. */
	public static JsonObject get(String path) throws Exception {
		try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.api) + path).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** The HTTP status the backend answers for a page or file the app loads. */
	public static int status(String url) throws Exception {
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	/** Lets the main looper run until the condition holds (answers from the backend arrive on it). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
