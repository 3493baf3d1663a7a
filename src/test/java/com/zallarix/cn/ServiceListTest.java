/*
 * Robolectric tests for the service list screen: loading by stored location, paging, narrowing
 * with the tab panels, keyword search and setting a new location. openServices stores a location
 * in preferences, enters the list from the home screen and waits for loading to end. Paging is
 * driven by scrollToEnd, which calls the list's scroll listener directly. Search and location
 * screens are built from the captured intents, and their results are passed back with
 * returnResult. ServiceAdapterWatch records the list's inner adapter, so a test can wait for a
 * reload that installs a new adapter. openServices, row, names and returnResult are
 * package-visible for reuse by ServiceDetailTest.
 */
package com.zallarix.cn;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.view.ExpandTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the service list near my location, narrowed, searched, and my location set. */
public class ServiceListTest extends AppTestCase {

	/** Open service shops around Quanzhou, in the default order (open first, then most sold). */
	@Test
	public void browseServicesNearMyLocationPageByPage() {
		ServiceActivity services = openServices("118.59", "24.91");
		assertEquals("泉州市丰泽区", text(services.findViewById(R.id.address)));
		// Only the first page of ten rows is loaded before any scrolling.
		assertEquals(10, names(services).size());
		View open = row(services, 0);
		assertEquals("车之家洗车", text(open.findViewById(R.id.name)));
		assertEquals("00:00~23:59", text(open.findViewById(R.id.time)));
		// The state badge stays hidden on a shop that is open.
		assertEquals(View.GONE, open.findViewById(R.id.state).getVisibility());

		scrollToEnd(services);
		// Waits for the second page before counting.
		await(() -> names(services).size() > 10);
		// 13 service shops lie within 50 km; the resting one comes last, marked.
		assertEquals(13, names(services).size());
		assertEquals("及时雨维修", names(services).get(12));
		assertEquals(View.VISIBLE, row(services, 12).findViewById(R.id.state).getVisibility());
		// After the last page the footer changes to the all-loaded text.
		assertTrue(showsDoneFooter(services));
	}

	/** Later pages are asked with the radius of the first: from 15 km away, page 2 still has the shops. */
	@Test
	public void laterPagesKeepTheFirstPagesRadius() {
		ServiceActivity services = openServices("118.59", "25.05");
		assertEquals(10, names(services).size());
		scrollToEnd(services);
		// Reaching the done footer also ends the wait, so a page that comes back empty fails on
		// the count instead of timing out.
		await(() -> names(services).size() > 10 || showsDoneFooter(services));
		assertEquals(13, names(services).size());
	}

	@Test
	public void narrowByCategoryThenSortThenFilter() {
		ServiceActivity services = openServices("118.59", "24.91");
		ExpandTabView tabs = services.findViewById(R.id.expandtab_view);
		// The tabs are filled only after the list data arrives, so the test waits for children
		// before tapping them.
		await(() -> tabs.getChildCount() > 0);

		openTab(services, 0);
		// The first panel list shows the top-level categories. Its row 0 is the all-services
		// entry, counting all 13 shops.
		ListView first = panelList(services, R.id.listView);
		assertEquals("全部服务", text(rowOf(first, 0).findViewById(R.id.name)));
		assertEquals("13", text(rowOf(first, 0).findViewById(R.id.num)));
		click(first, "维修服务");
		// Choosing the parent category fills the second list, listView2, where the subcategory is
		// chosen.
		click(panelList(services, R.id.listView2), "家电维修");
		// The watch records the adapter in place at this point; the await passes once a different
		// adapter is installed.
		ServiceAdapterWatch watch = new ServiceAdapterWatch(services);
		await(watch::changed);
		assertEquals(Arrays.asList("快修家电", "泉州开锁换锁", "及时雨维修"), names(services));
		// The tab's title becomes the chosen subcategory.
		assertEquals("家电维修", tabs.getTitle(0));

		watch = new ServiceAdapterWatch(services);
		openTab(services, 1);
		click(panelList(services, R.id.listView), "价格最低");
		await(watch::changed);
		// by the cheapest service: 快修家电 50, 泉州开锁换锁 60, 及时雨维修 70
		assertEquals(Arrays.asList("快修家电", "泉州开锁换锁", "及时雨维修"), names(services));
		assertEquals("价格最低", tabs.getTitle(1));

		watch = new ServiceAdapterWatch(services);
		openTab(services, 2);
		click(panelList(services, R.id.listView), "营业中");
		await(watch::changed);
		// a filter starts again from all categories, and counts them anew
		assertEquals(10, names(services).size());
		assertEquals("营业中", tabs.getTitle(2));
		// The category title returns to its default with the ◢ mark after the reload. It is polled
		// because the new counts come in later.
		await(() -> "全部服务 ◢".equals(tabs.getTitle(0)));
		openTab(services, 0);
		// The open-only filter drops the one resting shop, so the count goes from 13 to 12.
		assertEquals("12", text(rowOf(panelList(services, R.id.listView), 0).findViewById(R.id.num)));
	}

	@Test
	public void searchByKeywordOrFindNothing() {
		ServiceActivity services = openServices("118.59", "24.91");
		// With an empty keyword the search screen stays open, so the helper returns null and only
		// the toast appears.
		String keyword = search(services, "");
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, keyword);

		ServiceAdapterWatch watch = new ServiceAdapterWatch(services);
		search(services, "保洁");
		await(watch::changed);
		assertEquals(Arrays.asList("洁净家政", "阳光保洁"), names(services));

		// No rows come back for this keyword, so the test waits on the empty panel rather than on
		// an adapter change.
		search(services, "无此服务");
		View empty = services.findViewById(R.id.no_network);
		await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("没有相关搜索结果,换下关键字试试", text(services.findViewById(R.id.no_net_text)));
	}

	@Test
	@Config(shadows = XiamenGeocoder.class)
	public void setMyLocationByDeviceFixThenBySearch() {
		ServiceActivity services = openServices("118.59", "24.91");
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(118.0894);
		fix.setLatitude(24.4798);
		fix.setTime(System.currentTimeMillis());
		// The network provider is enabled with a known last fix, so the location screen's
		// device-fix button has a position to read.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		LocationActivity location = openLocation(services);
		location.findViewById(R.id.local_native).performClick();
		await(location::isFinishing);
		// The stored address joins locality, sub-locality and thoroughfare from the shadow
		// geocoder. The coordinates are stored as the fix's own numbers, in string form.
		assertEquals("厦门市思明区中山路", PreferencesUtils.getString(location, "localtion_address"));
		assertEquals("118.0894", PreferencesUtils.getString(location, "longitude"));
		assertEquals("24.4798", PreferencesUtils.getString(location, "latitude"));
		ServiceAdapterWatch watch = new ServiceAdapterWatch(services);
		// The list receives the location screen's result and reloads around the new position.
		returnResult(services, location);
		await(watch::changed);
		assertEquals("厦门市思明区中山路", text(services.findViewById(R.id.address)));
		// Around Xiamen only one seeded shop is within range.
		assertEquals(Collections.singletonList("鹭岛家政"), names(services));

		location = openLocation(services);
		EditText key = location.findViewById(R.id.edit_view);
		location.findViewById(R.id.search_btn).performClick();
		// An empty key is refused with the same toast as the service search.
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		key.setText("泉秀");
		location.findViewById(R.id.search_btn).performClick();
		ListView pois = location.findViewById(R.id.list);
		await(() -> pois.getAdapter() != null);
		assertEquals(2, pois.getAdapter().getCount());
		assertEquals("丰泽广场", text(pois.getAdapter().getView(0, null, pois).findViewById(android.R.id.text1)));
		// The item click is sent with a null view, position 1 and id 1, picking the second of the
		// two results.
		pois.performItemClick(null, 1, 1);
		assertTrue(location.isFinishing());
		assertEquals("泉秀路", PreferencesUtils.getString(location, "localtion_address"));
		assertEquals("118.592", PreferencesUtils.getString(location, "longitude"));
		watch = new ServiceAdapterWatch(services);
		returnResult(services, location);
		await(watch::changed);
		assertEquals("泉秀路", text(services.findViewById(R.id.address)));
		// The picked place lies near Quanzhou again, so a full first page of ten rows returns.
		assertEquals(10, names(services).size());
	}

	/** The geocoder of a device standing in Xiamen. */
	@Implements(Geocoder.class)
	public static class XiamenGeocoder {
		@Implementation
		protected static boolean isPresent() {
			// Reports a geocoder as present, so the location code will call getFromLocation.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("厦门市");
			address.setSubLocality("思明区");
			address.setThoroughfare("中山路");
			return Collections.singletonList(address);
		}
	}

	// ---- steps

	/** From the launcher's 服务 entry, with my stored location. */
	static ServiceActivity openServices(String longitude, String latitude) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The location is written before the tap, so the list reads these values when it starts.
		PreferencesUtils.putString(home, "localtion_address", "泉州市丰泽区");
		PreferencesUtils.putString(home, "longitude", longitude);
		PreferencesUtils.putString(home, "latitude", latitude);
		home.findViewById(R.id.service_bar).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
		ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class, next).setup().get();
		// Returns only once the loading view is gone, which means the first page has arrived or
		// failed.
		await(() -> services.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return services;
	}

	private static LocationActivity openLocation(ServiceActivity services) {
		services.findViewById(R.id.location_bar).performClick();
		Intent next = shadowOf(services).getNextStartedActivity();
		assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LocationActivity.class, next).setup().get();
	}

	/** Types the keyword in the search screen the menu opens; its answer goes back to the list. */
	private static String search(ServiceActivity services, String keyword) {
		// Menu item 0 opens the search screen, marked with the service type.
		shadowOf(services).clickMenuItem(0);
		Intent next = shadowOf(services).getNextStartedActivity();
		assertEquals("服务", next.getStringExtra("type"));
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		((EditText) search.findViewById(R.id.edit_view)).setText(keyword);
		search.findViewById(R.id.search_btn).performClick();
		// The search screen finishes only for an accepted keyword. When it is still open the
		// result is not returned.
		if (!search.isFinishing()) {
			return null;
		}
		returnResult(services, search);
		// The keyword is read back from the result intent the search screen set.
		return shadowOf(search).getResultIntent().getStringExtra("keyword");
	}

	static void returnResult(android.app.Activity to, android.app.Activity from) {
		// Robolectric matches from.getIntent() against the intents this activity started for a
		// result, which recovers the request code. The code and data are then delivered to
		// onActivityResult.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	private static void openTab(ServiceActivity services, int index) {
		ExpandTabView tabs = services.findViewById(R.id.expandtab_view);
		// The tab bar's first child holds the tab buttons in order. Its second child holds the
		// open panel, searched in panelList.
		View row = ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(index);
		row.performClick();
	}

	/** A list in the open panel of the tab bar. */
	private static ListView panelList(ServiceActivity services, int id) {
		ExpandTabView tabs = services.findViewById(R.id.expandtab_view);
		return ((android.view.ViewGroup) tabs.getChildAt(1)).findViewById(id);
	}

	private static View rowOf(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the panel row showing the text. */
	private static void click(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = rowOf(list, i);
			if (name.equals(text(row.findViewById(R.id.name)))) {
				// The tap goes to the row's title bar, which holds the row's click handler.
				row.findViewById(R.id.title_bar).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static ListAdapter shops(ServiceActivity services) {
		ListAdapter adapter = ((ListView) services.findViewById(R.id.list)).getAdapter();
		// null when the list has no header/footer wrapper yet, such as before the first load.
		// names then reports no rows, and the watch reports no change.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : null;
	}

	static View row(ServiceActivity services, int position) {
		return shops(services).getView(position, null, services.findViewById(R.id.list));
	}

	/** The shop names the list shows. */
	static List<String> names(ServiceActivity services) {
		List<String> names = new ArrayList<>();
		// shops is read again on each pass, so a null adapter ends the loop at once.
		for (int i = 0; shops(services) != null && i < shops(services).getCount(); i++) {
			names.add(text(row(services, i).findViewById(R.id.name)));
		}
		return names;
	}

	/** Scrolls the list to its end and lets it come to rest there. */
	private static void scrollToEnd(ServiceActivity services) {
		ListView list = services.findViewById(R.id.list);
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		// The footer takes no selection, so count minus 2 is the last shop row. For example, 11
		// entries give position 9.
		list.setSelection(list.getCount() - 2); // the last shop (the footer takes no selection)
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Calling the listener with the laid-out visible range and then with the idle state
		// mirrors a scroll that stops at the end, which loads the next page.
		listener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static boolean showsDoneFooter(ServiceActivity services) {
		ListView list = services.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		// The last adapter position is the footer.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		// Only a footer whose first child is a TextView with the all-loaded text counts. Other
		// footer forms return false.
		return footer instanceof android.view.ViewGroup && ((android.view.ViewGroup) footer).getChildAt(0) instanceof TextView
				&& "已经全部加载完了".equals(text(((android.view.ViewGroup) footer).getChildAt(0)));
	}

	/** Tells when the list got new rows. */
	static class ServiceAdapterWatch {
		private final ServiceActivity services;
		private final ListAdapter before;

		ServiceAdapterWatch(ServiceActivity services) {
			this.services = services;
			this.before = shops(services);
		}

		boolean changed() {
			// Compares by identity, so only a newly installed adapter counts as a change. A reload
			// that refills the same adapter would not count.
			return shops(services) != null && shops(services) != before;
		}
	}
}
