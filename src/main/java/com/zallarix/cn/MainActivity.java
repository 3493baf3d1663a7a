package com.zallarix.cn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallarix.cn.adapter.AdGalleryAdapter;
import com.zallarix.cn.adapter.TwoStateTypeAdapter;
import com.zallarix.cn.bean.AdBean;
import com.zallarix.cn.bean.TopListBeans;

import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;

import org.json.JSONObject;

import java.util.List;

/**
 * The home screen: the entries to every part of the app, the adverts and the hot list.
 */
public class MainActivity extends SwipeBackSherlockActivity implements View.OnClickListener {

	private static final int[] ENTRIES = { R.id.service_bar, R.id.waimai_bar, R.id.order_bar,
			R.id.collect_bar, R.id.account_bar, R.id.about_bar, R.id.share_bar };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.app_name);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		PreferencesUtils.putInt(this, "widthPixels", dm.widthPixels);
		PreferencesUtils.putInt(this, "heightPixels", dm.heightPixels);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		BindAdList(requestQueue);
		BindTopList(requestQueue);
	}

	@Override
	public void onClick(View v) {
		Class<?> screen = null;
		switch (v.getId()) {
		case R.id.service_bar:
			screen = ServiceActivity.class;
			break;
		case R.id.waimai_bar:
			screen = WaiMaiActivity.class;
			break;
		case R.id.account_bar:
			screen = PreferencesUtils.getBoolean(this, "state", false) ? AccountActivity.class : LoginActivity.class;
			break;
		case R.id.order_bar:
			screen = OrderActivity.class;
			break;
		case R.id.collect_bar:
			screen = CollectActivity.class;
			break;
		case R.id.about_bar:
			screen = AboutActivity.class;
			break;
		case R.id.share_bar:
			screen = ShareActivity.class;
			break;
		}
		if (screen != null) {
			// Screens that finish an order answer 257 ("back to home"): home stays open for it.
			startActivityForResult(new Intent(this, screen), 0);
		}
	}

	/** The adverts in the gallery; a tap opens the advert's page. */
	private void BindAdList(RequestQueue requestQueue) {
		String JSONDataUrl = getString(R.string.api) + "/advOpt.do?optType=getList";
		requestQueue.add(new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (!"1".equals(response.optString("state"))) {
							return;
						}
						final List<AdBean> ads = new Gson().fromJson(response.optJSONArray("advList").toString(),
								new TypeToken<List<AdBean>>() {
								}.getType());
						String[] pics = new String[ads.size()];
						for (int i = 0; i < pics.length; i++) {
							pics[i] = getString(R.string.api) + ads.get(i).getAdvPic();
						}
						Gallery gallery = (Gallery) findViewById(R.id.ad_gallery);
						gallery.setAdapter(new AdGalleryAdapter(MainActivity.this, pics));
						gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
								intent.putExtra("url", ads.get(position).getLinkAddress());
								startActivity(intent);
							}
						});
					}
				}, null));
	}

	/** The hot services and takeout shops near the user's location (首页热门/热卖). */
	private void BindTopList(RequestQueue requestQueue) {
		String JSONDataUrl = getString(R.string.api) + "/commodityOpt.do?optType=getTopList&userSite="
				+ PreferencesUtils.getString(this, "longitude", "0") + ","
				+ PreferencesUtils.getString(this, "latitude", "0");
		requestQueue.add(new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						TopListBeans beans = new Gson().fromJson(response.toString(), TopListBeans.class);
						if ("1".equals(beans.getState()) && beans.getFuwuList() != null && beans.getWaimaiList() != null) {
							((ListView) findViewById(R.id.hot_list)).setAdapter(new TwoStateTypeAdapter(
									MainActivity.this, beans.getFuwuList(), beans.getWaimaiList()));
						}
					}
				}, null));
	}
}
