/*
 * Stand-in for AMap's POI search (a map search service that is not served with this API): only the
 * members the app calls. It asks the backend replacement at the app's string resource "api":
 * poiOpt.do?optType=search&keyword=&city=&page=&pageSize=, answering {state, pois:[{title, snippet,
 * latitude, longitude}]}. The answer comes back on the main thread with code 0, a failure with 27
 * (AMap's network error code).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PoiSearch {

	private static final int ERROR_NETWORK = 27;

	private final String api;
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		int id = context.getResources().getIdentifier("api", "string", context.getPackageName());
		this.api = context.getString(id);
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				PoiResult result = null;
				int code = 0;
				try {
					// Any failure here, including a bad HTTP status or malformed JSON, answers
					// code 27 with a null result, whereas AMap's SDK reports different kinds of
					// error with different codes.
					result = search();
				} catch (Exception e) {
					code = ERROR_NETWORK;
				}
				final PoiResult answer = result;
				final int rCode = code;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onPoiSearched(answer, rCode);
						}
					}
				});
			}
		}, "poi-search").start();
	}

	private PoiResult search() throws Exception {
		// Pages count from 0, as the SDK's do.
		String url = api + "/poiOpt.do?optType=search&keyword=" + URLEncoder.encode(query.keyword, "utf-8")
				+ "&city=" + URLEncoder.encode(query.city, "utf-8") + "&page=" + query.pageNum
				+ "&pageSize=" + query.pageSize;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				body.write(buffer, 0, n);
			}
			JSONObject answer = new JSONObject(body.toString("UTF-8"));
			ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
			JSONArray list = answer.optJSONArray("pois");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject poi = list.getJSONObject(i);
				pois.add(new PoiItem(new LatLonPoint(poi.getDouble("latitude"), poi.getDouble("longitude")),
						poi.optString("title"), poi.optString("snippet")));
			}
			return new PoiResult(query, pois);
		} finally {
			connection.disconnect();
		}
	}

	public static class Query {

		private final String keyword;
		private final String city;
		private int pageNum;
		private int pageSize = 20;

		/**
		 * The category argument is ignored in this stub, unlike AMap's Query, which limits the
		 * search to that kind of place.
		 */
		public Query(String keyword, String category, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.city = city == null ? "" : city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
