/*
 * Tests the order screens against the backend's seeded orders for USER. The static helpers log in
 * through preferences, open the orders screen from the launcher, find a tab's fragment, wait for
 * its list and build rows through the adapter; CollectTest reuses them. Orders are added with
 * placeOrder, which sends the app's own add request, or changed by editing backend.store behind
 * the screen's back. Tests drive list rows into the detail, cancel and rating screens, checking
 * their texts, the intents they start and the backend rows they change.
 */
package com.zallarix.cn;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zallarix.cn.bean.OrderQueryDetailBeans;
import com.zallarix.cn.fragment.OrderOfServiceFragment;
import com.zallarix.cn.fragment.OrderOfWaiMaiFragment;
import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestCase {

	/**
	 * Seeded with four service and two takeout orders (the 5 and 3 rows below each include one
	 * placed order) and one favourite takeout shop.
	 */
	static final String USER = "13800000001";

	/** Logs in as phone, opens "my orders" from the launcher. */
	static OrderActivity openOrders(String phone) {
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "state", true);
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "phone", phone);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.order_bar).performClick();
		// The launcher's click only records the intent, so the orders screen is built and set up
		// from it.
		return Robolectric.buildActivity(OrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** The list of the tab's fragment once its first answer has arrived. */
	static ListView list(Fragment fragment) {
		// The view is taken before waiting. The wait ends when the loading view is gone, whether
		// rows or the empty state arrived.
		View page = fragment.getView();
		await(() -> page.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return page.findViewById(R.id.list);
	}

	/** The fragment of the screen's tab of that type. */
	static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) {
		// Only fragments the support manager already holds are searched. If none matches, the test
		// fails rather than getting null.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The row at position, as the list's adapter makes it (its listeners set). */
	static View row(ListView list, int position) {
		// A fresh row built by the adapter, not a laid-out child. Positions outside the visible
		// window work, and its click listeners act on the adapter's data.
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}

	/** The backend's JSON answer to a request the app sends. */
	/** Places an order the way the order screens send it. */
	static void placeOrder(int companyId, int addressId, String lines, String total) throws Exception {
		// The fields go in the query string as the app sends them. The detail lines are a
		// URL-encoded JSON array, and Totle is sent as given, e.g. "60" or "24.0".
		JsonObject answer = get("/orderOpt.do?optType=add&mobile=" + USER + "&companyId=" + companyId + "&userAddressListId="
				+ addressId + "&message=&finalTime=2016-5-20%2010:00&payType=1&Totle=" + total + "&orderDetailList="
				+ URLEncoder.encode(lines, "utf-8"));
		// The add must answer state "1", or the test fails at once.
		assertEquals("1", answer.get("state").getAsString());
	}

	private OrderDetailActivity openDetail(ListView list, int position) {
		row(list, position).findViewById(R.id.main_view).performClick();
		// The row's click only records the intent. It is read back from the activity that owns the
		// list, which is the list's context.
		Intent next = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
		// The detail screen counts as loaded once its scroll view shows, after the detail answer.
		await(() -> detail.findViewById(R.id.detail_scroll_view).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void listsMyServiceAndTakeoutOrdersNewestFirst() throws Exception {
		// Placed last, the service order at shop 3 and the takeout order at shop 18 are each the
		// newest of their kind, so row 0 of their tab.
		placeOrder(3, 1, "[{\"commodityId\":\"7\",\"num\":\"1\",\"price\":\"60.0\"}]", "60");
		placeOrder(18, 2, "[{\"commodityId\":\"40\",\"num\":\"2\",\"price\":\"12.0\"}]", "24.0");
		OrderActivity orders = openOrders(USER);

		ListView services = list(tab(orders, OrderOfServiceFragment.class));
		assertEquals(5, services.getAdapter().getCount() - services.getFooterViewsCount());
		View first = row(services, 0);
		assertEquals("快修家电", text(first, R.id.name));
		assertEquals("洗衣机维修x1;", text(first, R.id.title));
		assertEquals("60元", text(first, R.id.pay_money));
		// Row texts follow each order's state. The new pending order shows 待受理..., row 2 offers
		// 我要评价, row 3 is cancelled, and row 4 has no state bar.
		assertEquals("待受理...", text(first, R.id.state_text));
		assertEquals("我要评价", text(row(services, 2), R.id.state_text));
		assertEquals("订单已取消", text(row(services, 3), R.id.state_text));
		assertEquals(View.GONE, row(services, 4).findViewById(R.id.state_bar).getVisibility());

		orders.findViewById(R.id.three_bar).performClick();
		// The selected tab's title turns this red, ARGB 0xFFFE1413.
		assertEquals(0xFFFE1413, ((TextView) orders.findViewById(R.id.three_title)).getCurrentTextColor());
		ListView takeout = list(tab(orders, OrderOfWaiMaiFragment.class));
		assertEquals(3, takeout.getAdapter().getCount() - takeout.getFooterViewsCount());
		assertEquals("阿秀面线糊", text(row(takeout, 0), R.id.name));
		assertEquals("大肠面线糊x2;", text(row(takeout, 0), R.id.title));
		assertEquals("24元", text(row(takeout, 0), R.id.pay_money));
		// Several lines are joined as titlexnum, each ending in a semicolon.
		assertEquals("红烧肉饭x2;紫菜蛋汤x1;", text(row(takeout, 2), R.id.title));
	}

	@Test
	public void aUserWithoutOrdersSeesNoOrders() {
		OrderActivity orders = openOrders("13700000000");
		for (Class<? extends Fragment> type : java.util.Arrays.asList(OrderOfServiceFragment.class, OrderOfWaiMaiFragment.class)) {
			// The page is read first. list() is called only for its wait until loading ends.
			View page = tab(orders, type).getView();
			list(tab(orders, type));
			assertEquals(View.VISIBLE, page.findViewById(R.id.no_network).getVisibility());
			assertEquals("暂无订单内容", text(page, R.id.no_net_text));
		}

		OrderOfServiceFragment services = tab(orders, OrderOfServiceFragment.class);
		// Moving seeded order 1 to this phone in the store, then refreshing, checks that the empty
		// view hides once rows arrive.
		backend.store.find("orders", "id", 1).addProperty("mobile", "13700000000");
		services.onRefresh();
		await(() -> ((ListView) services.getView().findViewById(R.id.list)).getAdapter() != null);
		assertEquals(View.GONE, services.getView().findViewById(R.id.no_network).getVisibility());
	}

	@Test
	public void viewsAnOrdersDetails() {
		OrderActivity orders = openOrders(USER);
		orders.findViewById(R.id.three_bar).performClick();
		// Row 1 of the takeout tab is the seeded completed order 201605110003.
		OrderDetailActivity detail = openDetail(list(tab(orders, OrderOfWaiMaiFragment.class)), 1);

		assertEquals("已完成", text(detail, R.id.state_text));
		assertEquals("201605110003", text(detail, R.id.order_id));
		assertEquals("2016-05-11 12:01", text(detail, R.id.begin_time));
		assertEquals("2016-05-11 12:30", text(detail, R.id.final_time));
		// A takeout order labels its address 外卖地址 and shows the delivery contact.
		assertEquals("外卖地址:", text(detail, R.id.address_title));
		assertEquals("张太太", text(detail, R.id.name));
		assertEquals("13900000002", text(detail, R.id.phone));
		assertEquals("泉州市鲤城区中山中路12号", text(detail, R.id.address));
		assertEquals("少放辣", text(detail, R.id.remark));
		assertEquals("41元", text(detail, R.id.payables));
		assertEquals(detail.getString(R.string.pay_offline), text(detail, R.id.pay_way));
		ListView lines = detail.findViewById(R.id.menu_list);
		assertEquals(2, lines.getAdapter().getCount());
		View line = row(lines, 0);
		assertEquals("红烧肉饭", text(line, R.id.title));
		assertEquals("x2", text(line, R.id.num));
		// The line's price is shown as sent, with num as x2.
		assertEquals("18元", text(line, R.id.price));
	}

	@Test
	public void aTimeInAnotherFormatIsShownAsSent() {
		// Each order's beginTime is rewritten in a slash format. The list and the detail must show
		// it as sent rather than reformat it.
		for (JsonObject order : backend.store.table("orders")) {
			order.addProperty("beginTime", "2016/05/11 12:01");
		}
		OrderActivity orders = openOrders(USER);
		assertEquals("下单时间: 2016/05/11 12:01", text(row(list(tab(orders, OrderOfServiceFragment.class)), 0), R.id.pay_time));
		orders.findViewById(R.id.three_bar).performClick();
		OrderDetailActivity detail = openDetail(list(tab(orders, OrderOfWaiMaiFragment.class)), 1);
		assertEquals("2016/05/11 12:01", text(detail, R.id.begin_time));
	}

	@Test
	public void aDetailThatFailsToLoadReloadsFromItsButton() {
		OrderActivity orders = openOrders(USER);
		orders.findViewById(R.id.three_bar).performClick();
		// The row is tapped first so its intent is recorded. The order is removed before the
		// detail screen is built, so its first request fails.
		row(list(tab(orders, OrderOfWaiMaiFragment.class)), 1).findViewById(R.id.main_view).performClick();
		JsonObject order = backend.store.find("orders", "orderNum", "201605110003");
		backend.store.table("orders").remove(order);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		await(() -> detail.findViewById(R.id.no_network).getVisibility() == View.VISIBLE);
		assertEquals("加载失败", text(detail, R.id.no_net_text));
		// The same object is put back, so tapping refresh_btn repeats the request and now
		// succeeds.
		backend.store.table("orders").add(order);
		detail.findViewById(R.id.refresh_btn).performClick();
		await(() -> detail.findViewById(R.id.detail_scroll_view).getVisibility() == View.VISIBLE);
		assertEquals("201605110003", text(detail, R.id.order_id));
	}

	@Test
	public void cancelsAPendingOrderWithAReason() {
		OrderActivity orders = openOrders(USER);
		orders.findViewById(R.id.three_bar).performClick();
		ListView takeout = list(tab(orders, OrderOfWaiMaiFragment.class));
		// The pending row's cancel bar opens the reason dialog. The looper is idled so the dialog
		// is showing before it is read.
		row(takeout, 0).findViewById(R.id.order_cance_bar).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择关闭理由", ((TextView) dialog.getWindow().findViewById(R.id.title)).getText().toString());
		ListView reasons = dialog.getWindow().findViewById(R.id.list);
		assertEquals(5, reasons.getAdapter().getCount());
		// Five reasons. Clicking position 1 selects it, and its text later appears on the detail
		// after 理由:.
		shadowOf(reasons).performItemClick(1);
		assertTrue(reasons.getAdapter().getView(1, null, reasons).isSelected());
		// positiveButton sends the cancel with the chosen reason.
		dialog.getWindow().findViewById(R.id.positiveButton).performClick();

		await(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		// The list refreshes after the toast, so the wait polls a freshly built row until its
		// state changes.
		await(() -> "订单已取消".equals(text(row(takeout, 0), R.id.state_text)));
		OrderDetailActivity detail = openDetail(takeout, 0);
		assertEquals("( 您 ) 已关闭订单", text(detail, R.id.state_text));
		assertEquals("理由: 买错了，想重新下单", text(detail, R.id.reason_text));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.reason_text).getVisibility());
	}

	/** Opens the rating screen from the "我要评价" bar of the list's row. */
	private OrderEvaluationActivity openRating(OrderActivity orders, ListView list, int position) {
		row(list, position).findViewById(R.id.state_bar).performClick();
		// The state bar starts the rating screen for a result, so the intent is read from the
		// for-result record.
		Intent next = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(OrderEvaluationActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(OrderEvaluationActivity.class, next).setup().get();
	}

	@Test
	public void ratesACompletedOrderAndTheScoresReachTheShopsReviews() throws Exception {
		OrderActivity orders = openOrders(USER);
		ListView services = list(tab(orders, OrderOfServiceFragment.class));
		// Row 1 of the services tab is the seeded completed, unrated order at shop 3.
		OrderEvaluationActivity rating = openRating(orders, services, 1);
		assertEquals("快修家电", text(rating, R.id.name));
		assertEquals("空调清洗x1;", text(rating, R.id.content));
		// Service orders title the first score 服务评分, while takeout ones use 品质评分 (see
		// aScoreLeftAtZeroIsRefused).
		assertEquals("服务评分", text(rating, R.id.quality_title));
		((RatingBar) rating.findViewById(R.id.quality_ratingBar)).setRating(4);
		((RatingBar) rating.findViewById(R.id.attitude_ratingBar)).setRating(3);
		// Only two bars are set. The third keeps its starting value, which reaches the backend as
		// zunshi 5.
		rating.findViewById(R.id.submit).performClick();

		await(rating::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// 258 is the result code the rating screen finishes with, and it is passed back to the
		// orders screen below.
		assertEquals(258, shadowOf(rating).getResultCode());
		// The shop's first judgment, asked for as the review list asks with an empty mobile, is
		// the newest one: the rating just sent.
		JsonObject newest = get("/judgmentOpt.do?optType=getList&mobile=&page=1&pageSize=5&companyId=3")
				.getAsJsonArray("judgmentList").get(0).getAsJsonObject();
		assertEquals(USER, newest.get("mobile").getAsString());
		assertEquals(4, newest.get("pinzhi").getAsInt());
		assertEquals(3, newest.get("fuwu").getAsInt());
		assertEquals(5, newest.get("zunshi").getAsInt());

		// the list reloads on the rating screen's answer: the order is rated
		shadowOf(orders).receiveResult(rating.getIntent(), 258, null);
		// After the reload, row 1's state bar hides because the order is now rated.
		await(() -> row(services, 1).findViewById(R.id.state_bar).getVisibility() == View.GONE);
	}

	@Test
	public void aScoreLeftAtZeroIsRefused() {
		OrderActivity orders = openOrders(USER);
		orders.findViewById(R.id.three_bar).performClick();
		// Takeout row 1 is order id 3, whose orderType 4 must be unchanged after the refusal.
		OrderEvaluationActivity rating = openRating(orders, list(tab(orders, OrderOfWaiMaiFragment.class)), 1);
		assertEquals("品质评分", text(rating, R.id.quality_title));
		((RatingBar) rating.findViewById(R.id.quality_ratingBar)).setRating(0);
		// A zero score is refused with a toast. The screen stays open and the order in the store
		// is untouched.
		rating.findViewById(R.id.submit).performClick();

		assertEquals("品质还没评价呦", ShadowToast.getTextOfLatestToast());
		assertFalse(rating.isFinishing());
		assertEquals(4, backend.store.find("orders", "id", 3).get("orderType").getAsInt());
	}

	@Test
	public void ordersAServiceAgainFromItsDetails() {
		OrderActivity orders = openOrders(USER);
		// Ordering again from a service detail opens that service's page by title and commodityId.
		OrderDetailActivity detail = openDetail(list(tab(orders, OrderOfServiceFragment.class)), 1);
		detail.findViewById(R.id.order_btn).performClick();

		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("空调清洗", next.getStringExtra("product_name"));
		assertEquals(6, next.getIntExtra("commodityId", 0));
	}

	@Test
	public void ordersTakeoutAgainFromItsDetails() {
		OrderActivity orders = openOrders(USER);
		orders.findViewById(R.id.three_bar).performClick();
		OrderDetailActivity detail = openDetail(list(tab(orders, OrderOfWaiMaiFragment.class)), 1);
		// For takeout, the shop's menu opens with the old order passed as a Serializable, its
		// lines carrying commodityId and num.
		detail.findViewById(R.id.order_btn).performClick();

		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(WaiMaiDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("老王快餐", next.getStringExtra("companyName"));
		assertEquals(16, next.getIntExtra("companyId", 0));
		OrderQueryDetailBeans again = (OrderQueryDetailBeans) next.getSerializableExtra("orderInfo");
		assertEquals(2, again.getOrderDetailList().size());
		assertEquals(32, again.getOrderDetailList().get(0).commodityId);
		assertEquals(2, again.getOrderDetailList().get(0).num);
	}

	@Test
	public void helpOpensItsPage() throws Exception {
		OrderActivity orders = openOrders(USER);
		Toolbar toolbar = orders.findViewById(R.id.toolbar);
		// The toolbar's menu appears after the first frame, so the test waits for an item. The
		// help button lives in the item's action view.
		await(() -> toolbar.getMenu().size() > 0);
		View help = toolbar.getMenu().getItem(0).getActionView().findViewById(R.id.button);
		assertEquals("帮助", ((TextView) help).getText().toString());
		help.performClick();

		Intent next = shadowOf(orders).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		HelpActivity page = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		// The help screen loads api/help.html into its WebView, and the backend must serve it.
		String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals(page.getString(R.string.api) + "/help.html", url);
		assertEquals(200, status(url));
	}

	@Test
	public void actionsOnAnOrderWhoseStateChangedMeanwhileAreRefused() {
		OrderActivity orders = openOrders(USER);
		ListView services = list(tab(orders, OrderOfServiceFragment.class));
		// the shop accepts the pending order while the list still offers to cancel it
		backend.store.find("orders", "id", 2).addProperty("orderType", 1);
		row(services, 0).findViewById(R.id.order_cance_bar).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The dialog is confirmed with its default reason. The backend refuses because the order
		// is no longer pending, and orderType stays 1.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.positiveButton).performClick();
		await(() -> "订单取消失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, backend.store.find("orders", "id", 2).get("orderType").getAsInt());

		// an order rated meanwhile (from another rating screen) can't be rated twice
		OrderEvaluationActivity rating = openRating(orders, services, 1);
		// The rating screen is already open when the order becomes rated (5). The submit is
		// refused, no judgment for order 1 is written, and the screen stays open.
		backend.store.find("orders", "id", 1).addProperty("orderType", 5);
		rating.findViewById(R.id.submit).performClick();
		await(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rating.isFinishing());
		assertTrue(backend.store.where("judgments", j -> j.get("orderId").getAsInt() == 1).isEmpty());
	}

	@Test
	public void aLongListLoadsTheNextPageAtItsEnd() throws Exception {
		// Eight more service orders make 12 in all, more than the first page of 10.
		for (int i = 0; i < 8; i++) {
			placeOrder(3, 1, "[{\"commodityId\":\"8\",\"num\":\"1\",\"price\":\"90.0\"}]", "90");
		}
		OrderActivity orders = openOrders(USER);
		ListView services = list(tab(orders, OrderOfServiceFragment.class));
		assertEquals(10, services.getAdapter().getCount() - services.getFooterViewsCount());

		// the user scrolls to the "loading more" footer and lets go
		java.lang.reflect.Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
		// The same private scroll listener CollectTest reads, fetched here through plain
		// reflection.
		field.setAccessible(true);
		android.widget.AbsListView.OnScrollListener scrolling = (android.widget.AbsListView.OnScrollListener) field.get(services);
		// First visible 3 plus 8 visible reaches 11, the 10 rows plus the footer. The footer is
		// last visible, and the idle state then asks for the next page.
		scrolling.onScroll(services, 3, 8, 11);
		scrolling.onScrollStateChanged(services, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> services.getAdapter().getCount() - services.getFooterViewsCount() == 12);
		// The second page holds the last 2 of 12. These are the seeded cancelled order and the one
		// without a state bar, rows 3 and 4 in listsMyServiceAndTakeoutOrdersNewestFirst.
		assertEquals("订单已取消", text(row(services, 10), R.id.state_text));
		assertEquals(View.GONE, row(services, 11).findViewById(R.id.state_bar).getVisibility());
	}

	@Test
	public void theTakeoutConfirmationsOrderLinkOpensTheTakeoutTab() {
		// type_position 1 opens the takeout tab at start: ViewPager page 1, with its underline
		// shown and the other one hidden.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("type_position", 1);
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		assertEquals(1, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.three_bar_color).getVisibility());
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.two_bar_color).getVisibility());
	}
}
