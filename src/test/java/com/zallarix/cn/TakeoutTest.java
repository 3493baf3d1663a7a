/*
 * Walks the takeout screens as a user would: the main screen's takeout bar, the shop list, a
 * shop's menu and cart, checkout and the shop's profile. It checks what the screens show and the
 * order rows the inherited backend stores. The helpers at the end open each screen from the intent
 * the previous one started, read rows by building them from the list adapters, and run pending
 * main-looper work with idle(). pass() hands a finished screen's result back to its caller. The
 * location stored before each test decides which shops the list holds, and a shop's cart outlives
 * the menu screen that filled it.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zallarix.cn.fragment.CollectOfWaiMaiFragment;
import com.zallarix.cn.fragment.OrderOfWaiMaiFragment;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.view.ExpandTabView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Takeout: the shop list, a shop's menu and cart, checkout, the shop's page. */
public class TakeoutTest extends AppTestCase {

	@Before
	public void inQuanzhou() {
		// The list is computed from these stored coordinates; from here five shops are in range
		// and one further away is left out.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "longitude", "118.59");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "latitude", "24.91");
	}

	@Test
	public void browseShopsByCategoryAndSort() {
		WaiMaiActivity shops = openList();
		assertEquals(5, shops(shops).size()); // the Xiamen shop is beyond 50 km
		assertFalse(shops(shops).contains("鹭岛沙茶面"));

		// Tab 1, row 4 sorts by lowest minimum order; the list changes after a reload, hence the
		// await.
		choose(shops, 1, 4); // 起送价最低
		await(() -> shops(shops).equals(Arrays.asList("甜心奶茶", "阿秀面线糊", "老王快餐", "侯阿婆肉粽", "深夜烧烤")));
		// Tab 0, row 1 then filters by category while the sort stays in force, so the two
		// remaining shops keep their sorted order and each tab's title becomes its chosen option.
		choose(shops, 0, 1); // 快餐简餐
		await(() -> shops(shops).equals(Arrays.asList("老王快餐", "深夜烧烤")));
		assertEquals("快餐简餐", tabs(shops).getTitle(0));
		assertEquals("起送价最低", tabs(shops).getTitle(1));
	}

	@Test
	public void fillACart() {
		WaiMaiActivity shops = openList();
		WaiMaiDetailActivity menu = openShop(shops, "老王快餐");
		add(menu, "红烧肉饭");
		add(menu, "番茄炒蛋");
		add(menu, "红烧肉饭");
		// Two 红烧肉饭 and one 番茄炒蛋: 2 × 18 + 12 = 48, using the prices implied by this total and the
		// 30-yuan two-dish checkout.
		assertEquals("2", text(dish(menu, "红烧肉饭"), R.id.num));
		assertEquals("1", text(dish(menu, "番茄炒蛋"), R.id.num));
		assertEquals("3", text(menu, R.id.cart_num));
		assertEquals("￥48", text(menu, R.id.all_money));
		assertTrue(menu.findViewById(R.id.submit).isEnabled());

		WaiMaiDetailActivity resting = openShop(shops, "深夜烧烤");
		// performClick returns false when no listener is set, so a resting shop's add button has
		// none; the cart stays at ￥0 and checkout is disabled.
		assertFalse(dish(resting, "羊肉串").findViewById(R.id.add).performClick());
		assertEquals("￥0", text(resting, R.id.all_money));
		assertFalse(resting.findViewById(R.id.submit).isEnabled());
	}

	@Test
	public void checkOut() {
		logIn();
		WaiMaiActivity shops = openList();
		WaiMaiDetailActivity menu = openShop(shops, "老王快餐");
		add(menu, "红烧肉饭");
		add(menu, "番茄炒蛋");
		WaiMaiOrderActivity order = checkout(menu);
		// One of each dish: 18 + 12 = 30.
		assertEquals("￥ 30", text(order, R.id.real_money));
		order.findViewById(R.id.pay_local_bar).performClick();
		order.findViewById(R.id.submit).performClick();
		await(order::isFinishing);

		JsonObject placed = backend.store.table("orders").get(backend.store.table("orders").size() - 1);
		assertEquals("13800000002", placed.get("mobile").getAsString());
		assertEquals(16, placed.get("companyId").getAsInt());
		assertEquals(30, placed.get("totle").getAsInt());
		JsonArray lines = placed.getAsJsonArray("lines");
		assertEquals(2, lines.size());
		assertEquals(32, lines.get(0).getAsJsonObject().get("commodityId").getAsInt());
		assertEquals(35, lines.get(1).getAsJsonObject().get("commodityId").getAsInt());
		assertEquals(1, lines.get(1).getAsJsonObject().get("num").getAsInt());
		assertEquals(WaiMaiOrderSubmitOKActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		// the placed order closes the menu and the list, and empties the cart
		pass(order, menu);
		// Result 257 from the menu makes the list close too once it is handed over.
		assertTrue(menu.isFinishing());
		assertEquals(257, shadowOf(menu).getResultCode());
		pass(menu, shops);
		assertTrue(shops.isFinishing());
		// A fresh list and menu are opened, so the ￥0 shows the cart was cleared rather than
		// reflecting the finished screens.
		WaiMaiDetailActivity again = openShop(openList(), "老王快餐");
		assertEquals("￥0", text(again, R.id.all_money));
	}

	@Test
	public void payingOnlineTakesOneTapUntilTheShopAnswers() {
		logIn();
		WaiMaiDetailActivity menu = openShop(openList(), "老王快餐");
		add(menu, "红烧肉饭");
		add(menu, "番茄炒蛋");
		WaiMaiOrderActivity order = checkout(menu);
		int placed = backend.store.table("orders").size();
		order.findViewById(R.id.submit).performClick();
		// The button is already disabled at the tap, before the order row exists.
		assertFalse(order.findViewById(R.id.submit).isEnabled());
		await(() -> backend.store.table("orders").size() == placed + 1);
	}

	@Test
	public void checkoutRefusesACartBelowTheMinimumAndClearsOnYes() {
		logIn();
		WaiMaiDetailActivity menu = openShop(openList(), "老王快餐");
		add(menu, "红烧肉饭");
		add(menu, "番茄炒蛋");
		WaiMaiOrderActivity order = checkout(menu);
		ListView lines = order.findViewById(R.id.order_list);
		row(lines, 0).findViewById(R.id.reduce).performClick(); // 12 yuan left, the minimum is 15
		// idle() lets the posted work run before the toast and the result are checked.
		idle();
		assertEquals("订单不满足最低起送价", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
		// 258 is what the order screen leaves once the cart drops under the minimum; handed back,
		// the menu keeps the remaining 12 yuan and disables checkout because 12 is below 15.
		assertEquals(258, shadowOf(order).getResultCode());
		pass(order, menu);
		assertEquals("￥12", text(menu, R.id.all_money));
		assertFalse(menu.findViewById(R.id.submit).isEnabled());

		add(menu, "红烧肉饭");
		order = checkout(menu);
		// cancel_dd asks for confirmation; the positive button labelled 是 clears the cart, and
		// once the result reaches the menu every dish count is back to 0.
		order.findViewById(R.id.cancel_dd).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView yes = dialog.getWindow().findViewById(R.id.positiveButton);
		assertEquals("是", yes.getText().toString());
		yes.performClick();
		assertEquals("清空订单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
		pass(order, menu);
		assertEquals("￥0", text(menu, R.id.all_money));
		assertEquals("0", text(dish(menu, "番茄炒蛋"), R.id.num));
	}

	@Test
	public void viewAShopsProfileWithItsReviews() {
		WaiMaiDetailActivity menu = openShop(openList(), "老王快餐");
		shadowOf(menu).clickMenuItem(0); // 店铺
		StoreDetailWaiMaiActivity store = next(menu, StoreDetailWaiMaiActivity.class);
		await(() -> store.findViewById(R.id.main_view).getVisibility() == View.VISIBLE
				&& store.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		assertEquals("老王快餐", text(store, R.id.companyName));
		assertEquals("15元起送", text(store, R.id.qisongfei));
		assertEquals("0595-20017776", text(store, R.id.phone));
		// All three reviews are in the list, and the more-reviews control stays hidden.
		assertEquals("(评价:3条)", text(store, R.id.judgmentNum));
		assertEquals(3, ((ListView) store.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.GONE, store.findViewById(R.id.more_evaluation).getVisibility());
	}

	@Test
	public void favouriteAShopFromItsMenu() {
		logIn();
		WaiMaiDetailActivity menu = openShop(openList(), "老王快餐");
		// A successful like switches the icon to the filled drawable, which likeIcon reads back.
		assertEquals(R.drawable.ic_action_bar_like, likeIcon(menu));
		like(menu, "收藏成功");
		assertEquals(R.drawable.ic_action_bar_like_s, likeIcon(menu));

		ActivityController<CollectActivity> favourites = CollectTest.openFavourites("13800000002");
		favourites.get().findViewById(R.id.three_bar).performClick();
		CollectOfWaiMaiFragment tab = OrderTest.tab(favourites.get(), CollectOfWaiMaiFragment.class);
		ListView list = OrderTest.list(tab);
		// The favourites screen, opened for the same phone, must list the shop in its takeout tab;
		// the footer rows are not counted.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		View shop = OrderTest.row(list, 0);
		assertEquals("老王快餐", text(shop, R.id.name));
		shop.findViewById(R.id.main_view).performClick();
		WaiMaiDetailActivity again = next(favourites.get(), WaiMaiDetailActivity.class);
		// The menu opened from favourites gets its liked state asynchronously, so the filled icon
		// is awaited.
		await(() -> likeIcon(again) == R.drawable.ic_action_bar_like_s);
		like(again, "收藏取消");
		assertEquals(R.drawable.ic_action_bar_like, likeIcon(again));
		CollectTest.back(favourites);
		// After the unlike and going back, the tab shows its empty state, which reuses the
		// no-network view with the no-favourites text.
		await(() -> tab.getView().findViewById(R.id.no_network).getVisibility() == View.VISIBLE);
		assertEquals("暂无收藏内容", text(tab.getView(), R.id.no_net_text));
	}

	// ---- faults in the cart rules

	@Test
	public void orderingAgainTakesTheLinesStillOnSaleAndTheShopsMinimum() {
		OrderActivity orders = OrderTest.openOrders(OrderTest.USER);
		orders.findViewById(R.id.three_bar).performClick();
		ListView past = OrderTest.list(OrderTest.tab(orders, OrderOfWaiMaiFragment.class));
		row(past, 1).findViewById(R.id.main_view).performClick(); // 老王快餐: 红烧肉饭 x2, 紫菜蛋汤 (now sold out)
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		await(() -> detail.findViewById(R.id.detail_scroll_view).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.order_btn).performClick();
		WaiMaiDetailActivity menu = next(detail, WaiMaiDetailActivity.class);
		await(() -> menu.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		// Only the 红烧肉饭 line comes back, 2 × 18 = 36, and the sold-out soup is left out.
		assertEquals("2", text(menu, R.id.cart_num));
		assertEquals("￥36", text(menu, R.id.all_money));

		WaiMaiOrderActivity order = checkout(menu);
		// The minimum reaches checkout as the string 15.0; 36 is above it, so the screen stays
		// open.
		assertEquals("15.0", order.getIntent().getStringExtra("qisongfei"));
		assertEquals("￥ 36", text(order, R.id.real_money));
		assertFalse(order.isFinishing());
	}

	@Test
	public void soldOutDishesAndClosedShopsTakeNoOrders() {
		// Company 17's hours are narrowed to 06:00 to 07:00 in the backend store before the list
		// loads, and the test expects this to show 甜心奶茶 as resting.
		JsonObject tea = backend.store.find("companies", "id", 17);
		tea.addProperty("startTime", "06:00:00");
		tea.addProperty("pauseTime", "07:00:00");
		WaiMaiActivity shops = openList();
		WaiMaiDetailActivity fast = openShop(shops, "老王快餐");
		View soup = dish(fast, "紫菜蛋汤");
		// A sold-out dish shows its state label, and its add button has no listener.
		assertEquals(View.VISIBLE, soup.findViewById(R.id.state).getVisibility());
		assertFalse(soup.findViewById(R.id.add).performClick());

		WaiMaiDetailActivity closed = openShop(shops, "甜心奶茶");
		dish(closed, "珍珠奶茶").findViewById(R.id.add).performClick();
		assertEquals("0", text(dish(closed, "珍珠奶茶"), R.id.num));
		assertEquals("休息中", text(closed, R.id.submit));
		assertFalse(closed.findViewById(R.id.submit).isEnabled());
		// The add happens on one menu instance and the total is read on a fresh one, so the
		// 12-yuan cart is kept per shop beyond the screen, and the resting shop leaves nothing
		// behind.
		add(openShop(shops, "侯阿婆肉粽"), "烧肉粽"); // the closed shop's state does not stay behind
		assertEquals("￥12", text(openShop(shops, "侯阿婆肉粽"), R.id.all_money));
	}

	@Test
	public void theDishDialogChangesTheCartLikeTheRow() {
		WaiMaiDetailActivity menu = openShop(openList(), "老王快餐");
		// Tapping the dish picture opens a dialog whose add and reduce change the same cart as the
		// row: 2 × 15 = 30 for 青椒肉丝, then back to 0 with the count badge hidden.
		dish(menu, "青椒肉丝").findViewById(R.id.img).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getWindow().findViewById(R.id.add).performClick();
		dialog.getWindow().findViewById(R.id.add).performClick();
		idle();
		assertEquals("2", text(dish(menu, "青椒肉丝"), R.id.num));
		assertEquals("￥30", text(menu, R.id.all_money));
		dialog.getWindow().findViewById(R.id.reduce).performClick();
		dialog.getWindow().findViewById(R.id.reduce).performClick();
		idle();
		assertEquals("￥0", text(menu, R.id.all_money));
		assertEquals(View.GONE, menu.findViewById(R.id.cart_num).getVisibility());
	}

	@Test
	public void aMenusResultIsNotASearch() {
		WaiMaiActivity shops = openList();
		openShop(shops, "老王快餐");
		// The list is handed the menu's own request with result 258 and clear set to false; it
		// must neither finish nor change its five shops.
		shadowOf(shops).receiveResult(menuIntent, 258, new Intent().putExtra("clear", false));
		idle();
		assertFalse(shops.isFinishing());
		assertEquals(5, shops(shops).size());
	}

	// ---- the screens as the app joins them

	private Intent menuIntent;

	private WaiMaiActivity openList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.waimai_bar).performClick();
		WaiMaiActivity shops = next(main, WaiMaiActivity.class);
		// The list counts as loaded only once the loader is gone and the tab view has children,
		// which choose() relies on.
		await(() -> shops.findViewById(R.id.loading_view).getVisibility() == View.GONE && tabs(shops).getChildCount() > 0);
		return shops;
	}

	private WaiMaiDetailActivity openShop(WaiMaiActivity shops, String name) {
		// The name must be one currently listed, since indexOf otherwise gives -1; the clicked row
		// is built from the adapter, so the click reaches listeners the adapter sets in getView.
		row(shops.findViewById(R.id.list), shops(shops).indexOf(name)).findViewById(R.id.main_view).performClick();
		// Peeking leaves the intent queued for next() and keeps a copy, so a test can later return
		// a result against this exact request.
		menuIntent = shadowOf(shops).peekNextStartedActivity();
		WaiMaiDetailActivity menu = next(shops, WaiMaiDetailActivity.class);
		await(() -> menu.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return menu;
	}

	/** The drawable that the menu's 喜欢 shows. */
	private static int likeIcon(WaiMaiDetailActivity menu) {
		// Pending main-looper work runs first so a menu refresh after a like is applied; item id 1
		// is the like action, and getCreatedFromResId gives the drawable resource the icon was
		// built from.
		idle();
		Toolbar toolbar = menu.findViewById(R.id.toolbar);
		return shadowOf(toolbar.getMenu().findItem(1).getIcon()).getCreatedFromResId();
	}

	private WaiMaiOrderActivity checkout(WaiMaiDetailActivity menu) {
		menu.findViewById(R.id.submit).performClick();
		WaiMaiOrderActivity order = next(menu, WaiMaiOrderActivity.class);
		// The bottom bar appearing marks the checkout screen as loaded.
		await(() -> order.findViewById(R.id.bottom_bar).getVisibility() == View.VISIBLE);
		return order;
	}

	private void logIn() {
		// These are the same login keys the other screens read, and this phone is the user the
		// checkout assertions expect.
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "state", true);
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "phone", "13800000002");
	}

	/** Hands the finished screen's result to the one that started it. */
	private static void pass(Activity from, Activity to) {
		// An Intent naming the finished screen's class identifies which started request the result
		// answers; idle() then runs the receiver's handling, such as finishing.
		Intent started = new Intent(to, from.getClass());
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Consumes the next started intent, checks its target and sets up that screen with the
		// intent so it gets the extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ExpandTabView tabs(WaiMaiActivity shops) {
		return shops.findViewById(R.id.expandtab_view);
	}

	/** Opens tab, then taps the row of its (left) list. */
	private static void choose(WaiMaiActivity shops, int tab, int position) {
		// Child 0 of the tab view is the bar of tab buttons and child 1 is the panel the tapped
		// tab opens; the panel's first child holds the left option list.
		ViewGroup bar = (ViewGroup) tabs(shops).getChildAt(0);
		bar.getChildAt(tab).performClick();
		ViewGroup panel = (ViewGroup) tabs(shops).getChildAt(1);
		ListView options = panel.getChildAt(0).findViewById(R.id.listView);
		row(options, position).findViewById(R.id.title_bar).performClick();
	}

	private static List<String> shops(WaiMaiActivity shops) {
		ListView list = shops.findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		// Before the shops load there is no adapter, and the list reads as empty.
		if (list.getAdapter() == null) {
			return names;
		}
		// The list carries header or footer views, so its adapter is the wrapper; names come from
		// rows built fresh from the inner adapter.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(text(rows.getView(i, null, list), R.id.name));
		}
		return names;
	}

	private static void add(WaiMaiDetailActivity menu, String title) {
		dish(menu, title).findViewById(R.id.add).performClick();
		idle();
	}

	/** The menu's row showing the dish. */
	private static View dish(WaiMaiDetailActivity menu, String title) {
		StickyListHeadersListView list = menu.findViewById(R.id.list);
		ListAdapter rows = (ListAdapter) list.getAdapter();
		// Builds every row the adapter holds and returns the first whose title matches; with no
		// match the test fails.
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list.getWrappedList());
			if (title.equals(text(row, R.id.title))) {
				return row;
			}
		}
		throw new AssertionError("no dish " + title);
	}

	private static View row(ListView list, int position) {
		// Positions count rows of the inner adapter, so header rows are skipped when the list is
		// wrapped.
		ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		return rows.getView(position, null, list);
	}

	private static void idle() {
		// Runs every task queued on the main looper, so posted updates and result handling finish
		// before the assertions.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
