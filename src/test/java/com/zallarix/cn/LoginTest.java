/*
 * Exercises the login screen against the backend's pin flow. The base's pin helper asks for a code
 * and reads back the pin the backend stored for the phone. The tests then submit a wrong and a
 * right code, report an incoming text message twice, refuse an empty phone and load the disclaimer
 * page.
 */
package com.zallarix.cn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

	private static final String PHONE = "13912345678";

	@Test
	public void logInWithThePinTheServerSent() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText code = login.findViewById(R.id.use_code);
		String pin = pin(login, PHONE);

		// A wrong code is refused with an error on the code field, and the screen stays open.
		code.setText("000000");
		login.findViewById(R.id.submit).performClick();
		assertEquals("验证码错误", code.getError().toString());
		assertFalse(login.isFinishing());

		code.setText(pin);
		login.findViewById(R.id.submit).performClick();
		// Login finishes the screen once the backend accepts. The preferences checked below are
		// the ones other tests write by hand to log in.
		await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferencesUtils.getBoolean(login, "state", false));
		assertEquals(PHONE, PreferencesUtils.getString(login, "phone"));
		assertEquals(PHONE, PreferencesUtils.getString(login, "nick"));
		// The default of -1 makes this prove that IsCompany was actually written as 0.
		assertEquals(0, PreferencesUtils.getInt(login, "IsCompany", -1));
		assertEquals(login.getString(R.string.api), PreferencesUtils.getString(login, "image"));
		// After login the backend holds a user row for the phone.
		assertEquals(PHONE, backend.store.find("users", "mobile", PHONE).get("mobile").getAsString());
	}

	@Test
	public void aTextMessageSeenTwiceLogsInOnce() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		pin(login, PHONE);
		// Reports an incoming text message twice. A single successful login with no dialog left
		// showing is expected.
		login.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
		login.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
		await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void emptyPhoneIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Asking for a code with no phone is refused with a toast.
		login.findViewById(R.id.get_code).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.use_code)).setText("1234");
		// Submitting a code without a phone puts the required-field error on the phone field.
		login.findViewById(R.id.submit).performClick();
		assertEquals(login.getString(R.string.error_field_required),
				((EditText) login.findViewById(R.id.use_name)).getError().toString());
	}

	@Test
	public void disclaimerLoadsTheServedPage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.protocol_bar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The disclaimer dialog's message view is a WebView. Its last loaded URL must be the api
		// base plus the page, served with status 200.
		WebView page = dialog.getWindow().findViewById(R.id.message);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(login.getString(R.string.api) + "/mzsming.html", url);
		assertEquals(200, status(url));
	}
}
