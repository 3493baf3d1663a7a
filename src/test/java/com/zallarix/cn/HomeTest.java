/*
 * Checks the launcher's home page against the backend's own answers. The expected hot list and
 * adverts are fetched first with get, then the page is built and its rows compared with them entry
 * by entry. Taps on rows, bottom bars and the gallery are checked through the intents they record.
 * A second test feeds TwoStateTypeAdapter parsed JSON directly, to check how service rows map onto
 * their shops.
 */
package com.zallarix.cn;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zallarix.cn.adapter.TwoStateTypeAdapter;
import com.zallarix.cn.bean.TopListBeans;
import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

	/**
	 * performClick runs the listener at once, so the started intent is already recorded when it is
	 * read back.
	 */
	private static Intent open(MainActivity home, View view) {
		view.performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void homeShowsTheHotListAndAdvertsAndOpensThem() throws Exception {
		// The location is set to the userSite used in the request below, so the page is expected
		// to ask for the same list.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "longitude", "118.59");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "latitude", "24.91");
		String api = RuntimeEnvironment.getApplication().getString(R.string.api);
		JsonObject top = get("/commodityOpt.do?optType=getTopList&userSite=118.59,24.91");
		JsonArray fuwu = top.getAsJsonArray("fuwuList");
		JsonArray waimai = top.getAsJsonArray("waimaiList");
		JsonArray ads = get("/advOpt.do?optType=getList").getAsJsonArray("advList");
		// At least two of each kind are needed, so that the first and last service and takeout
		// rows tapped below are different rows.
		assertTrue(fuwu.size() > 1 && waimai.size() > 1 && ads.size() > 0);

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = home.findViewById(R.id.hot_list);
		Gallery gallery = home.findViewById(R.id.ad_gallery);
		// Rows and the gallery's adapter fill in from separate answers, so the wait covers both.
		await(() -> list.getChildCount() == fuwu.size() + waimai.size() && gallery.getAdapter() != null);
		// Row i is compared with shop i's first service. This holds only while each listed shop
		// carries one service, because the awaited child count is one row per shop.
		for (int i = 0; i < fuwu.size(); i++) {
			JsonObject shop = fuwu.get(i).getAsJsonObject();
			JsonObject service = shop.getAsJsonArray("fuwuCommodityList").get(0).getAsJsonObject();
			assertEquals(shop.get("companyName").getAsString(), text(list.getChildAt(i), R.id.name));
			assertEquals(service.get("title").getAsString(), text(list.getChildAt(i), R.id.title));
		}
		// Takeout rows follow the service rows, offset by fuwu.size().
		for (int i = 0; i < waimai.size(); i++) {
			assertEquals(waimai.get(i).getAsJsonObject().get("companyName").getAsString(),
					text(list.getChildAt(fuwu.size() + i), R.id.name));
		}
		assertEquals(ads.size(), gallery.getAdapter().getCount());

		JsonObject firstService = fuwu.get(0).getAsJsonObject().getAsJsonArray("fuwuCommodityList").get(0).getAsJsonObject();
		Intent page = open(home, list.getChildAt(0).findViewById(R.id.main_view));
		assertEquals(ServiceDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(firstService.get("commodityId").getAsInt(), page.getIntExtra("commodityId", 0));
		assertEquals(firstService.get("title").getAsString(), page.getStringExtra("product_name"));

		Intent menu = open(home, list.getChildAt(fuwu.size()).findViewById(R.id.main_view));
		assertEquals(WaiMaiDetailActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(waimai.get(0).getAsJsonObject().get("companyId").getAsInt(), menu.getIntExtra("companyId", 0));
		assertEquals(waimai.get(0).getAsJsonObject().get("companyName").getAsString(), menu.getStringExtra("companyName"));

		// The bottom bar of the last service row and that of the last row overall open the full
		// service and takeout lists.
		Intent services = open(home, list.getChildAt(fuwu.size() - 1).findViewById(R.id.bottom_bar));
		assertEquals(ServiceActivity.class.getName(), services.getComponent().getClassName());
		Intent shops = open(home, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bottom_bar));
		assertEquals(WaiMaiActivity.class.getName(), shops.getComponent().getClassName());

		// The click goes through the gallery's item listener, so position 0 is the first advert in
		// ads.
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		Intent advert = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), advert.getComponent().getClassName());
		String link = ads.get(0).getAsJsonObject().get("linkAddress").getAsString();
		assertEquals(link, advert.getStringExtra("url"));
		// The advert's link must also be served by the backend, checked with a plain HTTP request.
		assertEquals(200, status(link));
	}

	@Test
	public void eachServiceRowShowsItsOwnShop() {
		// Two shops, the first with two services. Gson accepts the unquoted keys and single quotes
		// here.
		TopListBeans beans = new Gson().fromJson("{state:'1',waimaiList:[],fuwuList:["
				+ "{companyName:'甲',startTime:'08:00:00',pauseTime:'20:00:00',fuwuCommodityList:[{title:'a1'},{title:'a2'}]},"
				+ "{companyName:'乙',startTime:'08:00:00',pauseTime:'20:00:00',fuwuCommodityList:[{title:'b1'}]}]}",
				TopListBeans.class);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = home.findViewById(R.id.hot_list);
		// The adapter is built directly with an empty takeout list, so the page's own answer
		// doesn't affect these rows; the activity only supplies a context and the parent.
		TwoStateTypeAdapter adapter = new TwoStateTypeAdapter(home, beans.getFuwuList(), beans.getWaimaiList());
		// One row per service, each labelled with its own shop, so 甲 appears twice, for a1 and a2.
		String[] shops = { "甲", "甲", "乙" };
		String[] services = { "a1", "a2", "b1" };
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(shops[i], text(row, R.id.name));
			assertEquals(services[i], text(row, R.id.title));
		}
	}
}
