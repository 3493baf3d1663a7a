/*
 * Tests the feedback screen opened from the about screen's suggest bar by a logged-in user.
 * Pictures are picked through a dialog and a chooser whose output file the test writes itself, and
 * each one is expected to be uploaded as soon as it is picked. The toolbar's submit button then
 * sends the text and the uploaded picture names. Files left in the picture folder are deleted
 * after each test.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zallarix.cn.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SuggestTest extends AppTestCase {

	private static final String PHONE = "13800000001";

	private SuggestActivity openSuggest() {
		// External storage is reported mounted before the screen is created; the pictures end up
		// under the /sdcard folder the cleanup empties.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "state", true);
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "phone", PHONE);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.suggest_bar).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		return Robolectric.buildActivity(SuggestActivity.class, next).setup().get();
	}

	private static void submit(Activity suggest) {
		Toolbar toolbar = suggest.findViewById(R.id.toolbar);
		// The submit control is a button inside the action view of the toolbar's first menu item,
		// so it is clicked there rather than through the menu.
		toolbar.getMenu().getItem(0).getActionView().findViewById(R.id.button).performClick();
	}

	/** Picks a picture for a slot from the "gallery": the chooser's crop writes it where the screen asked. */
	private static void pickPicture(SuggestActivity suggest, int slot) throws Exception {
		suggest.findViewById(slot).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getWindow().findViewById(R.id.positiveButton).performClick();
		Intent chooser = shadowOf(suggest).getNextStartedActivity();
		// The chooser wraps the gallery intent in EXTRA_INTENT, and that intent's EXTRA_OUTPUT Uri
		// names the file the screen will read back.
		Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		File out = new File(((Uri) gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The folder may not exist yet; without mkdirs ImageIO.write could not create the file.
		out.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", out);
		// RESULT_OK with an empty Intent carries no picture data, so the screen has to read the
		// 800×600 JPEG from the path it chose.
		shadowOf(suggest).receiveResult(chooser, Activity.RESULT_OK, new Intent());
	}

	@After
	public void removePictures() {
		File dir = new File("/sdcard/zhj/suggest_pic/");
		File[] files = dir.listFiles();
		// listFiles returns null when the folder is absent, which the loop condition checks before
		// indexing.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	@Test
	public void feedbackWithTwoPicturesReachesTheServer() throws Exception {
		SuggestActivity suggest = openSuggest();
		// Each picked picture is expected to add one file to the backend, so the waits count up
		// from the size taken before the first pick.
		int uploads = backend.files.size();
		pickPicture(suggest, R.id.photosupload_picture_1);
		await(() -> backend.files.size() == uploads + 1);
		pickPicture(suggest, R.id.photosupload_picture_2);
		await(() -> backend.files.size() == uploads + 2);
		((EditText) suggest.findViewById(R.id.photosupload_content)).setText("送货很快");
		submit(suggest);
		await(suggest::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject feedback = backend.store.find("feedbacks", "idea", "送货很快");
		assertEquals(PHONE, feedback.get("mobile").getAsString());
		// pic1 and pic2 must both name uploaded files and must differ, so each slot keeps its own
		// upload.
		assertTrue(backend.files.containsKey(feedback.get("pic1").getAsString()));
		assertTrue(backend.files.containsKey(feedback.get("pic2").getAsString()));
		assertFalse(feedback.get("pic1").getAsString().equals(feedback.get("pic2").getAsString()));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		SuggestActivity suggest = openSuggest();
		// Submitting with neither text nor picture is refused with a toast, and the screen stays
		// open.
		submit(suggest);
		assertEquals("亲，您还没填写意见和上传图片呢!", ShadowToast.getTextOfLatestToast());
		assertFalse(suggest.isFinishing());
	}
}
