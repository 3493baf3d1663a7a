/*
 * Robolectric tests of the account screen and the screens it opens: avatar, nickname, bound phone,
 * password, log out and the seller app. The static helpers openAccount, next, tapAction and
 * tapDialog are shared with AddressTest. openAccount fakes a logged-in user by writing "state" and
 * "phone" into preferences before tapping the home screen's account bar. next checks which screen
 * was started and brings it up. Results are checked in the test backend's tables and files, in
 * preferences and in toasts.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

	/** The seed user, who owns a shop. */
	static final String SELLER = "13800000001";

	/** Logged in as phone, taps the launcher's account entry. */
	static AccountActivity openAccount(String phone) {
		Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The logged-in flag together with the phone makes the account bar open AccountActivity.
		// Once the flag is false, the same bar opens LoginActivity, as the log-out test shows.
		PreferencesUtils.putBoolean(app, "state", true);
		PreferencesUtils.putString(app, "phone", phone);
		app.findViewById(R.id.account_bar).performClick();
		return next(app, AccountActivity.class);
	}

	/** The screen from started next, of the given type, brought up. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Failing on the wrong screen type here makes a misrouted tap show up as an error at the
		// tap itself, not as a missing view later on.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		// Runs whatever the new screen posted to the main looper while starting, before the test
		// inspects it.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Taps the toolbar's action view button (action_bar_ok). */
	static void tapAction(Activity screen) {
		Toolbar toolbar = screen.findViewById(R.id.toolbar);
		// The toolbar's first menu item is assumed to carry the action view that holds the button.
		toolbar.getMenu().getItem(0).getActionView().findViewById(R.id.button).performClick();
	}

	/** Taps a button of the last two_alertdialog. */
	static void tapDialog(int button) {
		// This works on the latest dialog only, so a test must open the dialog before calling it.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(button).performClick();
	}

	@Test
	public void accountShowsTheServersRecord() {
		AccountActivity account = openAccount(SELLER);
		// The nickname appears only after the server's record arrives. The phone is shown with its
		// middle four digits masked: 13800000001 becomes 138****0001.
		await(() -> text(account, R.id.head_nick).equals("老张"));
		assertEquals("138****0001", text(account, R.id.phone_num));
		assertEquals("已开通", text(account, R.id.open_store_state));
		// The account screen stores the server's shop flag in IsCompany, defaulting to 0, so this
		// 1 must come from the record.
		assertEquals(1, PreferencesUtils.getInt(account, "IsCompany", 0));
	}

	@Test
	public void changeAvatarUploadsTheCroppedPicture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AccountActivity account = openAccount(SELLER);
		account.findViewById(R.id.head_bar).performClick();
		// After the avatar dialog, the picked image goes back to the screen, which then asks for a
		// crop. The crop's result carries the bitmap in the "data" extra, and that bitmap is what
		// gets uploaded.
		tapDialog(R.id.positiveButton); // 图库
		Intent pick = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(account).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));

		await(() -> "头像上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The server saves the uploaded file under the path now in the user's userPic. The app
		// keeps that path, prefixed with the api address, in the "image" preference.
		String userPic = backend.store.find("users", "mobile", SELLER).get("userPic").getAsString();
		assertTrue(backend.files.containsKey(userPic));
		assertEquals(account.getString(R.string.api) + userPic, PreferencesUtils.getString(account, "image"));
		ImageView avatar = account.findViewById(R.id.my_img);
		// The avatar must end up decoded from exactly the bytes the server stored, not just show
		// some bitmap.
		await(() -> avatar.getDrawable() instanceof BitmapDrawable && Arrays.equals(backend.files.get(userPic),
				shadowOf(((BitmapDrawable) avatar.getDrawable()).getBitmap()).getCreatedFromBytes()));
	}

	@Test
	public void failedAvatarUploadIsReported() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AccountActivity account = openAccount("13700000009"); // no such user on the server
		account.findViewById(R.id.head_bar).performClick();
		tapDialog(R.id.positiveButton); // 图库
		shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(account).getNextStartedActivity();
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		await(() -> "头像上传失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
		// A refused upload leaves no file on the server.
		assertTrue(backend.files.isEmpty());
	}

	@Test
	public void changeNickname() {
		AccountActivity account = openAccount(SELLER);
		account.findViewById(R.id.nick_bar).performClick();
		EditNickNameActivity edit = next(account, EditNickNameActivity.class);
		EditText nick = edit.findViewById(R.id.nick);
		// An empty nickname is refused on the screen itself: a toast appears and the screen stays
		// open.
		nick.setText("");
		tapAction(edit);
		assertEquals("您还没填写昵称哦", ShadowToast.getTextOfLatestToast());

		nick.setText("小王 2号");
		tapAction(edit);
		await(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A nickname with a space and digits is accepted and saved both on the server and in the
		// "nick" preference.
		assertEquals("小王 2号", backend.store.find("users", "mobile", SELLER).get("nicheng").getAsString());
		assertEquals("小王 2号", PreferencesUtils.getString(edit, "nick"));
	}

	/** Asks the phone screen for a pin for newPhone and types it. */
	private EditPhoneActivity phoneScreenWithPin(String newPhone) {
		AccountActivity account = openAccount(SELLER);
		account.findViewById(R.id.phone_bar).performClick();
		EditPhoneActivity edit = next(account, EditPhoneActivity.class);
		EditText code = edit.findViewById(R.id.use_code);
		((EditText) edit.findViewById(R.id.use_name)).setText(newPhone);
		edit.findViewById(R.id.get_code).performClick();
		// The button's label switches to the countdown once the pin has been requested.
		await(() -> text(edit, R.id.get_code).startsWith("重新获取("));
		edit.timer.cancel(); // its 60 s countdown would tick into later tests

		// A wrong pin is flagged on the field straight away, before any request is made.
		code.setText("000000");
		edit.findViewById(R.id.submit).performClick();
		assertEquals("验证码错误", code.getError().toString());
		// The real pin is read from the backend's pins table for the number it was sent to.
		code.setText(backend.store.find("pins", "mobile", newPhone).get("pin").getAsString());
		return edit;
	}

	@Test
	public void changeBoundPhone() {
		String newPhone = "13912345678";
		// The pin form now holds the correct pin for newPhone.
		EditPhoneActivity edit = phoneScreenWithPin(newPhone);
		edit.findViewById(R.id.submit).performClick();
		await(edit::isFinishing);
		assertEquals("换绑成功", ShadowToast.getTextOfLatestToast());
		assertEquals(newPhone, PreferencesUtils.getString(edit, "phone"));
		assertEquals("老张", backend.store.find("users", "mobile", newPhone).get("nicheng").getAsString());
		// Rebinding moves the user record to the new number, leaves nothing under the old one, and
		// moves the seller's two addresses with it.
		assertEquals(null, backend.store.find("users", "mobile", SELLER));
		assertEquals(2, backend.store.where("addresses", a -> a.get("mobile").getAsString().equals(newPhone)).size());
	}

	@Test
	public void phoneOfAnotherUserIsRefused() {
		// The number belongs to another seed user, so the change is refused: the screen stays open
		// and the stored phone is unchanged.
		EditPhoneActivity edit = phoneScreenWithPin("13800000002");
		edit.findViewById(R.id.submit).performClick();
		await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertEquals(SELLER, PreferencesUtils.getString(edit, "phone"));
	}

	@Test
	public void pinSentToAnotherNumberIsRefused() {
		EditPhoneActivity edit = phoneScreenWithPin("13912345678");
		((EditText) edit.findViewById(R.id.use_name)).setText("13912345679");
		edit.findViewById(R.id.submit).performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(SELLER, PreferencesUtils.getString(edit, "phone"));
		assertEquals(null, backend.store.find("users", "mobile", "13912345679"));
	}

	@Test
	public void changePasswordAfterLogIn() {
		// This test logs in through LoginActivity with a real pin instead of faking the login in
		// preferences, so the account bar's second tap opens the account screen.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.account_bar).performClick();
		LoginActivity login = next(home, LoginActivity.class);
		((EditText) login.findViewById(R.id.use_code)).setText(pin(login, SELLER));
		login.findViewById(R.id.submit).performClick();
		await(login::isFinishing);
		home.findViewById(R.id.account_bar).performClick();
		AccountActivity account = next(home, AccountActivity.class);
		account.findViewById(R.id.password_bar).performClick();
		EditPassWordActivity edit = next(account, EditPassWordActivity.class);
		EditText password = edit.findViewById(R.id.password_edit);
		// Five characters is below the minimum of 6. The 8-character password is then accepted and
		// stored on the server exactly as typed.
		password.setText("12345");
		tapAction(edit);
		assertEquals("密码至少6位哦", ShadowToast.getTextOfLatestToast());

		password.setText("abc12345");
		tapAction(edit);
		await(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc12345", backend.store.find("users", "mobile", SELLER).get("password").getAsString());
	}

	@Test
	public void logOutThenTheAccountEntryOpensLogin() {
		AccountActivity account = openAccount(SELLER);
		await(() -> text(account, R.id.head_nick).equals("老张")); // its getDetail would log in again
		account.findViewById(R.id.submit_bar).performClick();
		// In this dialog, negativeButton is the confirming button.
		tapDialog(R.id.negativeButton); // 确定
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(account.isFinishing());
		// Reading with a default of true makes sure "state" was actually written as false, not
		// just left unset.
		assertFalse(PreferencesUtils.getBoolean(account, "state", true));

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.account_bar).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openStoreLaunchesTheSellerAppOrItsDownloadPage() {
		AccountActivity account = openAccount(SELLER);
		await(() -> text(account, R.id.open_store_state).equals("已开通"));
		// With no seller app installed, the store bar opens the app's download page in a browser.
		account.findViewById(R.id.open_store_bar).performClick();
		Intent browser = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://c.shop-download.example/xiazaiapk_c.html", browser.getDataString());

		// Registers a launcher activity for the seller package, so the second tap finds the app
		// and starts it.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.zallarix.seller.cn");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher,
				new android.content.pm.ResolveInfo() {{
					activityInfo = new android.content.pm.ActivityInfo();
					activityInfo.packageName = "com.zallarix.seller.cn";
					activityInfo.name = "com.zallarix.seller.cn.MainActivity";
				}});
		account.findViewById(R.id.open_store_bar).performClick();
		assertEquals("com.zallarix.seller.cn", shadowOf(account).getNextStartedActivity().getComponent().getPackageName());
	}
}
