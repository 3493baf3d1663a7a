/*
 * Robolectric tests that drive the service detail page and the screens it opens, against the test
 * base's backend store. The page is reached either through the service list, using the static
 * helpers of ServiceListTest, or directly from an intent carrying a commodityId. start() then
 * waits until loading has ended and the page shows either its body or its error panel. Records are
 * edited through backend.store before open(), so the page loads the changed data. Page fields are
 * found with v(), which searches the page list's header and footer rows before the screen itself.
 * Taps on the share sheet go through share(), which sleeps past the sheet's half-second tap
 * window.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.view.RoundProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.zallarix.cn.ServiceListTest.names;
import static com.zallarix.cn.ServiceListTest.openServices;
import static com.zallarix.cn.ServiceListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: a service's page, its reviews, licences, call, favourite, share, and the shop's page. */
public class ServiceDetailTest extends AppTestCase {

	@Test
	public void viewAServiceFromTheList() {
		// The page is reached the way a user would reach it: first the shop's row by name, then
		// the service inside that row.
		ServiceDetailActivity detail = openFromList("快修家电", "空调清洗");
		assertEquals("空调清洗", text(v(detail, R.id.name)));
		assertEquals("50元", text(v(detail, R.id.now_price)));
		assertEquals("80", text(v(detail, R.id.old_price)));
		assertEquals("月销: 88", text(v(detail, R.id.num)));
		assertEquals("营业时间: 00:00~23:59", text(v(detail, R.id.time)));
		assertEquals("服务耗时: 60分钟", text(v(detail, R.id.needTime)));
		assertEquals("泉州市鲤城区中山中路45号", text(v(detail, R.id.address)));
		// The gallery adapter for this seeded service holds two entries.
		assertEquals(2, ((android.widget.Gallery) v(detail, R.id.home_gallery)).getAdapter().getCount());
		// six reviews: averages 4.3, 4.5, 4.5; five shown, the rest behind "more"
		assertEquals(43, ((RoundProgressBar) v(detail, R.id.quality_progress_bar)).getProgress());
		// Each progress value is the average score times ten, so an average of 4.5 gives 45 and
		// 4.3 gives 43.
		assertEquals(45, ((RoundProgressBar) v(detail, R.id.attitude_progress_bar)).getProgress());
		// The inline review list is capped at five rows even though six reviews exist; the bar
		// below it carries the full count.
		assertEquals(5, ((ListView) v(detail, R.id.list)).getAdapter().getCount());
		assertEquals("查看全部6条评价", text(v(detail, R.id.judgmentNum_bar)));
		// open: the order button takes the tap
		assertEquals("立即预约", text(v(detail, R.id.submit)));
		// Checking for a listener shows that the button really takes the tap, not only that it
		// shows the open-shop label.
		assertTrue(v(detail, R.id.submit).hasOnClickListeners());
	}

	@Test
	public void orderButtonFollowsTheShopAndTheService() {
		// the seed's resting shop
		assertEquals("店铺休息中", text(open(19).findViewById(R.id.submit)));
		// a shop closed on every weekday is resting now
		JsonObject shop = backend.store.find("companies", "id", 1);
		// Setting week1 through week7 to false closes the shop on every day, so the outcome does
		// not depend on the day the test runs.
		for (int day = 1; day <= 7; day++) {
			shop.addProperty("week" + day, false);
		}
		ServiceDetailActivity closed = open(1);
		assertEquals("店铺休息中", text(v(closed, R.id.submit)));
		// A resting shop also hides the total price, and its submit button gets no listener.
		assertEquals(View.GONE, v(closed, R.id.total_price).getVisibility());
		assertTrue(!v(closed, R.id.submit).hasOnClickListeners());
		// off the shelf, and deleted
		backend.store.find("commodities", "id", 7).addProperty("commodityState", 0);
		assertEquals("暂时下架", text(open(7).findViewById(R.id.submit)));
		backend.store.find("commodities", "id", 8).addProperty("commodityState", 2);
		ServiceDetailActivity deleted = open(8);
		// start() already accepts the error panel as a finished load; this await makes sure the
		// panel is the one that became visible.
		await(() -> v(deleted, R.id.no_network).getVisibility() == View.VISIBLE);
		assertEquals("服务内容已删除", text(v(deleted, R.id.no_net_text)));
	}

	@Test
	public void readAllReviewsPageByPage() {
		// Adds six five-star reviews of commodity 6 at company 3. Together with the seeded ones
		// they give the twelve counted below.
		for (int i = 0; i < 6; i++) {
			JsonObject judgment = new JsonObject();
			judgment.addProperty("mobile", "13800000003");
			judgment.addProperty("companyId", 3);
			JsonArray ids = new JsonArray();
			ids.add(6);
			judgment.add("commodityIds", ids);
			judgment.addProperty("pinzhi", 5);
			judgment.addProperty("fuwu", 5);
			judgment.addProperty("zunshi", 5);
			// i runs from 0 to 5, so the day is a single digit from 01 to 06 and the date string
			// stays well formed.
			judgment.addProperty("creatTime", "2016-06-0" + (i + 1) + " 10:00:00");
			backend.store.insert("judgments", judgment);
		}
		ServiceDetailActivity detail = open(6);
		assertEquals("查看全部12条评价", text(v(detail, R.id.judgmentNum_bar)));
		EvaluationListActivity all = (EvaluationListActivity) next(detail, v(detail, R.id.more_evaluation), EvaluationListActivity.class);
		ListView list = all.findViewById(R.id.list);
		await(() -> list.getAdapter() != null);
		// The list carries a footer, so its adapter is a HeaderViewListAdapter; unwrapping it
		// counts review rows only.
		ListAdapter reviews = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds ten of the twelve reviews.
		assertEquals(10, reviews.getCount());
		// Row 0 is the newest review, dated 06-06. The mobile number is shown with its middle four
		// digits masked.
		assertEquals("138****0003", text(reviews.getView(0, null, list).findViewById(R.id.name)));
		assertEquals("2016-06-06", text(reviews.getView(0, null, list).findViewById(R.id.time)));

		// getCount includes the footer, so count minus 2 is the last review row. With 11 entries
		// that is position 9.
		list.setSelection(list.getCount() - 2); // the last review (the footer takes no selection)
		// Measuring and laying out at the current size makes getFirstVisiblePosition and
		// getChildCount reflect the new selection.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		android.widget.AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The listener is fed the real visible range and then an idle state, as a fling to the end
		// would do. This is what asks for the next page.
		scroll.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds the remaining two reviews, bringing the count from 10 to 12.
		await(() -> reviews.getCount() == 12);
		// The last row holds the oldest review, one of the seeded ones.
		assertEquals("2016-04-10", text(reviews.getView(11, null, list).findViewById(R.id.time)));
	}

	@Test
	public void viewABusinessLicence() {
		ServiceDetailActivity detail = open(1);
		Activity licence = next(detail, v(detail, R.id.business_license_btn), BusinessLicensePicActivity.class);
		assertEquals("营业执照", ((BusinessLicensePicActivity) licence).getSupportActionBar().getTitle());
		// The loading view must already be gone when setup returns.
		assertEquals(View.GONE, licence.findViewById(R.id.loading_view).getVisibility());
		ImageView picture = licence.findViewById(R.id.my_img);
		// An intrinsic width above one pixel shows that a real picture has arrived, not an empty
		// or one-pixel drawable.
		await(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() > 1);
	}

	@Test
	public void callTheShop() {
		ServiceDetailActivity detail = open(1);
		// The phone button starts a dial intent with a tel: URI built from the shop's phone
		// number.
		v(detail, R.id.service_phone_btn).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0595-20001111", dial.getDataString());
	}

	@Test
	public void favouriteAndUnfavourite() {
		ServiceDetailActivity detail = open(1);
		// Menu item 1 is the favourite toggle. With no login stored, it opens LoginActivity
		// instead of saving.
		shadowOf(detail).clickMenuItem(1);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// The "state" flag and the "phone" number in preferences are what the page reads as a
		// logged-in user.
		PreferencesUtils.putBoolean(detail, "state", true);
		PreferencesUtils.putString(detail, "phone", "13800000002");
		shadowOf(detail).clickMenuItem(1);
		// The save goes through the backend, so the toast is polled for. Exactly one stored record
		// is then expected for this mobile and commodity.
		await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, backend.store.where("collections", c -> c.get("mobile").getAsString().equals("13800000002")
				&& c.get("commodityId").getAsInt() == 1).size());
		// A second tap on the same item removes the favourite. The count for this mobile then
		// falls to zero across all commodities.
		shadowOf(detail).clickMenuItem(1);
		await(() -> "收藏取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, backend.store.where("collections", c -> c.get("mobile").getAsString().equals("13800000002")).size());
	}

	@Test
	public void shareAServiceThroughEachChannel() throws Exception {
		ServiceDetailActivity detail = open(1);
		String link = "http://share.example/fenxiangfuwu.html?commodityId=1";
		// Channel 0 needs a package that is not installed yet, so only the toast appears.
		share(detail, 0);
		await(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

		// Both packages are added to the shadow package manager, so channels 1 and 3 can build
		// their intents.
		install("com.tencent.mm");
		install("com.tencent.mobileqq");
		share(detail, 1);
		// This intent is polled for rather than read at once as the SMS and channel 3 intents are,
		// so it does not depend on being started inside the click.
		Intent moments = awaitStarted(detail);
		assertEquals("com.tencent.mm", moments.getPackage());
		assertEquals(link, moments.getStringExtra("webpageUrl"));
		// Scene 1 and a thumbnail byte array mark the timeline share of channel 1.
		assertEquals(1, moments.getIntExtra("scene", -1));
		assertNotNull(moments.getByteArrayExtra("thumbData"));

		share(detail, 2);
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		// The SMS body joins the original price of 100 and the reduction of 20 with a slogan and
		// the same share link.
		assertEquals("原价￥100，现立减￥20。 【示例应用】，让一切服务外卖上门！ 地址: " + link, sms.getStringExtra("sms_body"));

		share(detail, 3);
		Intent qq = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals(link, qq.getStringExtra("targetUrl"));
		// Channel 3 shows its success toast straight after starting the intent.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openTheShopsPageAndAServiceFromIt() {
		ServiceActivity services = openServices("118.59", "24.91");
		// The store bar of the shop row opens the shop page, carrying that shop's companyId.
		row(services, names(services).indexOf("洁净家政")).findViewById(R.id.store_bar).performClick();
		Intent next = shadowOf(services).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("companyId", 0));
		// The captured intent is launched by hand, because Robolectric records started intents
		// without running them.
		StoreDetailServiceActivity shop = Robolectric.buildActivity(StoreDetailServiceActivity.class, next).setup().get();
		await(() -> shop.findViewById(R.id.main_view).getVisibility() == View.VISIBLE);
		assertEquals("洁净家政", text(shop.findViewById(R.id.companyName)));
		assertEquals("0595-20001111", text(shop.findViewById(R.id.phone)));
		ListView list = shop.findViewById(R.id.service_list);
		assertEquals(3, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("开荒保洁", text(second.findViewById(R.id.name)));
		// The second service's row hides its old price.
		assertEquals(View.GONE, second.findViewById(R.id.old_price).getVisibility());

		second.findViewById(R.id.main_view).performClick();
		Intent service = shadowOf(shop).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), service.getComponent().getClassName());
		// Tapping the row's main view opens the detail page with commodityId 2.
		assertEquals(2, service.getIntExtra("commodityId", 0));
		// an order placed from there closes the shop's page too, back to home
		shadowOf(shop).receiveResult(service, 257, null);
		assertTrue(shop.isFinishing());
		assertEquals(257, shadowOf(shop).getResultCode());
	}

	// ---- steps

	/** Taps the service in the shop's row of the service list. */
	private ServiceDetailActivity openFromList(String shop, String service) {
		// The coordinates lie near Quanzhou, as in ServiceListTest, so the seeded shops are in
		// range.
		ServiceActivity services = openServices("118.59", "24.91");
		ListView children = row(services, names(services).indexOf(shop)).findViewById(R.id.rvChildListView);
		// The row's inner list is searched by title. Only the first match is tapped.
		for (int i = 0; i < children.getAdapter().getCount(); i++) {
			View child = children.getAdapter().getView(i, null, children);
			if (service.equals(text(child.findViewById(R.id.title)))) {
				child.findViewById(R.id.main_view).performClick();
				return start(shadowOf(services).getNextStartedActivity());
			}
		}
		// Fails the test when no child row shows the service.
		throw new AssertionError("no service " + service);
	}

	private ServiceDetailActivity open(int commodityId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class);
		// product_name is sent empty; the page is identified by commodityId alone.
		intent.putExtra("product_name", "");
		intent.putExtra("commodityId", commodityId);
		return start(intent);
	}

	/** Starts the page and waits for its three answers: detail, work time (body shown) and reviews (loading ends). */
	private ServiceDetailActivity start(Intent intent) {
		// The await below also accepts the error panel, so a deleted service finishes loading as
		// well.
		ServiceDetailActivity detail = startServicePage(intent);
		await(() -> v(detail, R.id.loading_view).getVisibility() == View.GONE
				&& (v(detail, R.id.main_view).getVisibility() == View.VISIBLE
						|| v(detail, R.id.no_network).getVisibility() == View.VISIBLE));
		return detail;
	}

	/** A view of the page: in its list's header or footer, or in the screen itself. */
	private static View v(ServiceDetailActivity detail, int id) {
		// Most page fields sit in header or footer rows of this list. For those positions
		// HeaderViewListAdapter.getView returns the attached view, so taps on it reach the page's
		// listeners.
		ListView page = detail.findViewById(R.id.shop_of_get_list);
		ListAdapter parts = page.getAdapter();
		// A null adapter skips the loop, and the lookup falls back to the screen.
		for (int i = 0; parts != null && i < parts.getCount(); i++) {
			View found = parts.getView(i, null, page).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		// When no list row holds the id, the screen itself is searched, where the submit bar and
		// the error panel live.
		return detail.findViewById(id);
	}

	/** Taps the view and starts the screen it opens. */
	private static Activity next(Activity from, View tap, Class<? extends Activity> screen) {
		tap.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the component, so a wrong target fails here rather than later in setup.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps a channel of the share sheet; taps closer than half a second apart count once. */
	private static void share(ServiceDetailActivity detail, int channel) throws InterruptedException {
		// A sleep of 600 ms exceeds the half-second window, so consecutive share calls each count.
		Thread.sleep(600);
		// Menu item 2 opens the bottom-sheet dialog. It is then the latest dialog, and its grid
		// holds the channels.
		shadowOf(detail).clickMenuItem(2);
		GridView grid = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
		// performItemClick gets the built cell, its position and its id, as a real tap on the grid
		// would.
		grid.performItemClick(grid.getAdapter().getView(channel, null, grid), channel, grid.getAdapter().getItemId(channel));
	}

	private static Intent awaitStarted(Activity activity) {
		// A one-element array lets the lambda keep the intent, because lambdas capture only
		// effectively final locals. getNextStartedActivity removes the intent, so it must be
		// stored the moment it is seen.
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	private static void install(String packageName) {
		// A bare PackageInfo with only the name is enough for the shadow package manager to report
		// the package as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
