/*
 * Checks launcher start-up: the logged-out account label and its redirect to login, a stored
 * screen width, and that two screens share one Volley request queue, counted by its dispatcher
 * threads.
 */
package com.zallarix.cn;

import android.content.Intent;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

	@Test
	public void launcherShowsItsEntriesAndOpensLoginWhenLoggedOut() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("我的账户", ((TextView) home.findViewById(R.id.account_bar)).getText().toString());
		// The home screen stores the screen width in preferences as it starts.
		assertTrue(PreferencesUtils.getInt(home, "widthPixels", 0) > 0);

		home.findViewById(R.id.account_bar).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void screensSendThroughOneRequestQueue() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Each started Volley queue runs its own NetworkDispatcher threads, so a second screen
		// creating its own queue would raise this count.
		long dispatchers = dispatchers();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(dispatchers, dispatchers());
	}

	private static long dispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}
}
