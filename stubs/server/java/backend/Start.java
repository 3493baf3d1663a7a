/*
 * The app's start here: runs the launcher screen (MainActivity) under Robolectric, its host on this
 * machine, with the backend replacement answering, and prints what the screen shows.
 */
package backend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.cn.MainActivity;
import com.zallarix.cn.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void show() throws Exception {
		Backend.forApp(RuntimeEnvironment.getApplication().getString(R.string.api));
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 20; i++) { // let the screen's requests come back
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("== " + home.getTitle());
		print(home.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
