/*
 * Drives the favourites screen end to end. Services are marked and unmarked through the service
 * page's heart, which changes the backend's collections table. Tests then open the favourites
 * screen from the launcher and read its service and takeout tabs through rows built by the
 * adapter. Returning to the screen after a change is imitated by cycling the activity's lifecycle,
 * after which each test waits for the reloaded list. Logging in is done by writing the preferences
 * the app reads, so no pin exchange is needed.
 */
package com.zallarix.cn;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zallarix.cn.fragment.CollectOfServiceFragment;
import com.zallarix.cn.fragment.CollectOfWaiMaiFragment;
import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.zallarix.cn.OrderTest.list;
import static com.zallarix.cn.OrderTest.row;
import static com.zallarix.cn.OrderTest.tab;
import static com.zallarix.cn.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CollectTest extends AppTestCase {

	/**
	 * After favouriting two services the test expects exactly two rows, so this phone starts with
	 * no favourite services in the seed data.
	 */
	private static final String USER = "13800000002";

	/** Logs in as phone and opens "my favourites" from the launcher. */
	static ActivityController<CollectActivity> openFavourites(String phone) {
		// Writing these two preferences is how the test logs in without a pin; with them set, the
		// launcher opens favourites instead of login.
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "state", true);
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "phone", phone);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.collect_bar).performClick();
		// The launcher's click only records the intent. A new controller built from it runs
		// create, start and resume, and it is returned so back can drive the lifecycle later.
		return Robolectric.buildActivity(CollectActivity.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	/** Taps the heart on the service's page, logged in as phone, and waits for the answer's toast. */
	private void favourite(String phone, int commodityId, String toast) {
		// Written before the page starts, so the page runs logged in as phone; they are rewritten
		// on every call because the phone may differ.
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "state", true);
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "phone", phone);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class);
		// The product name is left empty; commodityId alone picks the service whose favourite
		// state changes.
		intent.putExtra("product_name", "");
		intent.putExtra("commodityId", commodityId);
		ServiceDetailActivity page = startServicePage(intent);
		// The heart is only tapped once the loading view is gone, that is, after the page's first
		// answer has arrived.
		await(() -> page.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		// The same tap works as a toggle. An unfavourited service answers 收藏成功 and a favourited
		// one 收藏取消, as the sequence in the test shows.
		like(page, toast);
	}

	/** Back from a page the list opened: the screen comes to the front again. */
	static void back(ActivityController<CollectActivity> favourites) {
		// This is the lifecycle an activity goes through when a screen it started closes. The
		// waits after each call observe the list reloading on return.
		favourites.pause().stop().restart().start().resume();
	}

	@Test
	public void browsesMyFavouriteServices() {
		// Service 6 is favourited before 11, so 11 is the newest and must be row 0.
		favourite(USER, 6, "收藏成功");
		favourite(USER, 11, "收藏成功");

		ActivityController<CollectActivity> favourites = openFavourites(USER);
		CollectOfServiceFragment services = tab(favourites.get(), CollectOfServiceFragment.class);
		ListView list = list(services);
		// The adapter's count includes the footer, so footers are subtracted to leave only data
		// rows.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		View newest = row(list, 0);
		assertEquals("男士剪发", text(newest, R.id.title));
		assertEquals("靓丽美发", text(newest, R.id.name));
		assertEquals("00:00~23:59", text(newest, R.id.time));
		assertEquals("30元", text(newest, R.id.now_price));

		// Tapping the row starts the service page with the row's title and commodityId. The intent
		// is only recorded and not run.
		newest.findViewById(R.id.main_view).performClick();
		Intent opened = shadowOf(favourites.get()).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("男士剪发", opened.getStringExtra("product_name"));
		assertEquals(11, opened.getIntExtra("commodityId", 0));
		// The favourite is removed from the service page while the list sits behind it, so the
		// list shows the change only after back.
		favourite(USER, 11, "收藏取消");
		back(favourites);
		// The wait checks both the count and the remaining title, because the reload arrives later
		// on the main looper.
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1
				&& "空调清洗".equals(text(row(list, 0), R.id.title)));

		favourite(USER, 6, "收藏取消");
		back(favourites);
		// The fragment's root is held so the empty-state views can still be read once the list has
		// no rows.
		View page = services.getView();
		await(() -> page.findViewById(R.id.no_network).getVisibility() == View.VISIBLE);
		// With no favourites left, the no_network view shows this empty text instead of rows.
		assertEquals("暂无收藏内容", text(page, R.id.no_net_text));

		// Favouriting again after the empty state checks that one row comes back and the empty
		// view hides again.
		favourite(USER, 6, "收藏成功");
		back(favourites);
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		assertEquals(View.GONE, page.findViewById(R.id.no_network).getVisibility());
	}

	@Test
	public void aSecondStopAtTheFooterWaitsForThePageOnItsWay() throws Exception {
		// Twenty-four rows for the same phone are written straight into the store. This is more
		// than two pages of 10, so a duplicate page request would show as 24 rather than 20.
		for (int i = 0; i < 24; i++) {
			JsonObject row = new JsonObject();
			row.addProperty("mobile", USER);
			row.addProperty("companyId", 3);
			row.addProperty("commodityId", 6);
			row.addProperty("isService", 1);
			backend.store.insert("collections", row);
		}
		ListView list = list(tab(openFavourites(USER).get(), CollectOfServiceFragment.class));
		// Robolectric does no real scrolling, so the list's paging listener is read from
		// AbsListView's private field and called directly.
		AbsListView.OnScrollListener paging = ReflectionHelpers.getField(list, "mOnScrollListener");
		// With first visible 0 and 11 visible of 11 in total (10 rows and the footer), the footer
		// is the last visible item.
		paging.onScroll(list, 0, 11, 11);
		paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Two idle events in a row both land on the footer. Only one next page of 10 may be
		// requested, giving 20 rows, not 24.
		paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 20);
		// settle runs here to let any second page request finish before the count is checked
		// again.
		settle();
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void browsesMyFavouriteTakeoutShops() {
		// OrderTest.USER has one favourite takeout shop in the seed data, which is the single row
		// expected.
		ActivityController<CollectActivity> favourites = openFavourites(OrderTest.USER);
		// three_bar switches to the takeout tab.
		favourites.get().findViewById(R.id.three_bar).performClick();
		ListView list = list(tab(favourites.get(), CollectOfWaiMaiFragment.class));
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		View shop = row(list, 0);
		assertEquals("阿秀面线糊", text(shop, R.id.name));
		assertEquals("00:00~23:59", text(shop, R.id.time));
		// The row shows qisongfei with one decimal and 元起送. The intent carries it as a string,
		// which is parsed and compared as a float below.
		assertEquals("12.0元起送", text(shop, R.id.qisongfei));
		assertEquals("正宗泉州面线糊，配料丰富。", text(shop, R.id.companyIntr));

		shop.findViewById(R.id.main_view).performClick();
		Intent opened = shadowOf(favourites.get()).getNextStartedActivity();
		assertEquals(WaiMaiDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(18, opened.getIntExtra("companyId", 0));
		assertEquals("阿秀面线糊", opened.getStringExtra("companyName"));
		// The row shows opening hours cut to minutes, while the intent passes them with seconds.
		assertEquals("00:00:00~23:59:59", opened.getStringExtra("time"));
		assertEquals(12f, Float.parseFloat(opened.getStringExtra("qisongfei")), 0);
	}
}
