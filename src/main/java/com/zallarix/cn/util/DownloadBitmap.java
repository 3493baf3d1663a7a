package com.zallarix.cn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture off the main thread.
 */
public class DownloadBitmap {

	/** The picture at url; a blank one when it can't be had, since callers scale the result. */
	public static Bitmap getBitmapFromUrl(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap != null ? bitmap : Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
	}
}
