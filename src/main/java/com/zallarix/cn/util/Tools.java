/*
 * Groups static helpers whose only shared state is the request queue, made on first use. The
 * opening-hours check and the list of time slots both read the device clock and turn "H:mm"
 * strings into minutes of the day through one parser, so both need hour:minute text.
 */
package com.zallarix.cn.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zallarix.cn.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

	private static RequestQueue requestQueue;

	/** The app's one request queue: a queue per request would start dispatcher threads that never stop. */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			// Built on the application context, so the queue does not hold a short-lived activity.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	/** A modal "please wait" dialog showing msg. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(40, 40, 40, 40);
		layout.setBackgroundColor(0xcc000000);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setTextColor(0xffffffff);
		text.setText(msg);
		layout.addView(text);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(layout);
		return dialog;
	}

	/** "12.0" → "12", "12.50" → "12.5". */
	public static String clearZeroToNum(String num) {
		// Without a dot there is no fraction to trim; stripping would turn "100" into "1".
		if (num == null || num.indexOf('.') < 0) {
			return num;
		}
		// "100.0" loses its last zero to become "100.", and the next line drops the dot.
		num = num.replaceAll("0+$", "");
		return num.endsWith(".") ? num.substring(0, num.length() - 1) : num;
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean TelNumMatch(String phone) {
		// The second digit must be 3 to 9, so "12345678901" fails.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network instead of throwing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The verification code (4 to 6 digits) in the newest SMS from sender. */
	public static String getsmsyzm(Activity activity, String sender) {
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, "address=?", new String[] { sender }, "date desc");
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// The lookarounds keep a run of 4 to 6 digits whole, so a run of 7 or more digits is
			// skipped and the first shorter run wins.
			Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(cursor.getString(0));
			return matcher.find() ? matcher.group() : null;
		} finally {
			cursor.close();
		}
	}

	/** Open now: today's weekday flag (week1 = Monday … week7 = Sunday) is set and now lies in [start, pause). */
	public static boolean isOnState(String start, String pause, boolean week1, boolean week2,
			boolean week3, boolean week4, boolean week5, boolean week6, boolean week7) {
		Calendar now = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week7 comes first; on a
		// Wednesday (4), index 3 gives week3.
		boolean[] weeks = { week7, week1, week2, week3, week4, week5, week6 };
		if (!weeks[now.get(Calendar.DAY_OF_WEEK) - 1]) {
			return false;
		}
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// Pause is exclusive: with 09:00 to 18:00, 17:59 is open and 18:00 is closed; a pause
		// before start never matches.
		return minute >= minutes(start) && minute < minutes(pause);
	}

	private static int minutes(String time) {
		// Seconds are ignored, so "08:30:00" gives 510; text without a colon throws.
		String[] parts = time.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	/**
	 * The bookable times, every half hour from now plus the shop's prepare minutes (and not before it opens)
	 * up to its pause time, as "H:mm".
	 */
	public static List<String> HourAndMinute(int prepareMin, String start, String pause) {
		Calendar now = Calendar.getInstance();
		int from = Math.max(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + prepareMin,
				minutes(start));
		// Rounds up to the next half hour: 10:07 plus 30 prepare minutes is 637, and (637 + 29) /
		// 30 * 30 = 660, which is 11:00.
		from = (from + 29) / 30 * 30;
		List<String> times = new ArrayList<String>();
		// Stops at the pause time, inclusive, and before midnight, so an empty list means no slot
		// is left today.
		for (int m = from; m <= minutes(pause) && m < 24 * 60; m += 30) {
			// Hours get no leading zero, so 540 prints as "9:00".
			times.add(m / 60 + ":" + String.format("%02d", m % 60));
		}
		return times;
	}

	public static DisplayMetrics GetDm(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/** Moves the refresh spinner down into sight, so that a refresh started by code shows. */
	public static void setProgressViewOffset(SwipeRefreshLayout layout) {
		// 24 dp here against 64 dp in recoverProgressViewOffset; density turns dp into pixels,
		// e.g. 72 px at density 3.
		layout.setProgressViewOffset(false, 0, (int) (24 * layout.getResources().getDisplayMetrics().density));
	}

	public static void recoverProgressViewOffset(SwipeRefreshLayout layout) {
		layout.setProgressViewOffset(false, 0, (int) (64 * layout.getResources().getDisplayMetrics().density));
	}
}
