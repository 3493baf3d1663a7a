/*
 * Drives the service ordering flow under Robolectric and checks both the screens and the rows the
 * inherited backend stores. open() logs a phone in through the preferences, starts the service
 * page and follows its order button into ServiceOrderActivity. Each test then taps views on that
 * screen. Cash and online payment are covered, with TestPayments deciding whether an online
 * payment succeeds and being reset after every test. The refusals raised before an order is
 * placed, and the parsing of a payment result string, are also checked.
 */
package com.zallarix.cn;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.TestPayments;
import com.google.gson.JsonObject;
import com.zallarix.cn.alipay.PayResult;
import com.zallarix.cn.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceOrderTest extends AppTestCase {

	/**
	 * USER books normally; OWNER is refused when ordering commodity 1, which the refusals test
	 * expects to belong to that phone's own shop.
	 */
	private static final String USER = "13800000002";
	private static final String OWNER = "13800000001";

	@After
	public void unpaid() {
		// Clears any paid() switch, so the next test's online payment fails unless that test opts
		// in again.
		TestPayments.reset();
	}

	/** Logged in as phone, the service's page, its order button tapped: the order page it opens. */
	private ServiceOrderActivity open(String phone, int commodityId, String title) {
		Application app = RuntimeEnvironment.getApplication();
		// The "state" flag and "phone" string mark a login; they are set before the page starts so
		// the screens see a logged-in user from their first load.
		PreferencesUtils.putBoolean(app, "state", true);
		PreferencesUtils.putString(app, "phone", phone);
		Intent page = new Intent(app, ServiceDetailActivity.class);
		page.putExtra("product_name", title);
		page.putExtra("commodityId", commodityId);
		ServiceDetailActivity detail = startServicePage(page);
		// The button gains its listener only after some asynchronous work; tapping earlier would
		// start nothing and getNextStartedActivity would return null.
		await(() -> detail.submit.hasOnClickListeners());
		detail.submit.performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ServiceOrderActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands the order screen the extras the service page put
		// on it.
		ServiceOrderActivity order = Robolectric.buildActivity(ServiceOrderActivity.class, intent).setup().get();
		await(() -> order.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		// Either the user has no stored address, so nothing will fill in, or the address bar has
		// appeared; without the first branch the refusals test, which deletes the addresses, would
		// never see this condition hold.
		await(() -> backend.store.where("addresses", a -> phone.equals(a.get("mobile").getAsString())).isEmpty()
				|| order.findViewById(R.id.address_bar_info).getVisibility() == View.VISIBLE);
		return order;
	}

	private ServiceOrderActivity openHourlyHelp() {
		return open(USER, 4, "钟点工4小时");
	}

	/**
	 * Assumes the table is not empty; with no orders get(-1) throws IndexOutOfBoundsException.
	 */
	private JsonObject lastOrder() {
		List<JsonObject> orders = backend.store.table("orders");
		return orders.get(orders.size() - 1);
	}

	/**
	 * Gives the date half of finalTime; the caller appends the chosen slot's time.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Test
	public void bookWithCashOnDelivery() {
		ServiceOrderActivity order = openHourlyHelp();
		assertEquals("李四", text(order, R.id.name));
		assertEquals("11:30", text(order, R.id.time_text));

		// The time field opens a dialog of slots where index 1 is 12:00, one slot after the 11:30
		// default; the row view comes from the adapter so performItemClick has a view to pass.
		order.findViewById(R.id.time_text).performClick();
		ListView slots = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.list);
		assertEquals("12:00", slots.getAdapter().getItem(1));
		slots.performItemClick(slots.getAdapter().getView(1, null, slots), 1, 1);
		assertEquals("12:00", text(order, R.id.time_text));
		// One tap of add makes the count 2, so the total is 2 × 120 = 240, the per-line price
		// stored in lines below.
		order.findViewById(R.id.add).performClick();
		assertEquals("2", text(order, R.id.product_num));
		assertEquals("￥ 240", text(order, R.id.real_money));
		((EditText) order.findViewById(R.id.remark)).setText("请带工具");
		// Tapping the cash bar is what yields payType 1 and orderType 0; the online tests leave it
		// untapped and get payType 0.
		order.findViewById(R.id.pay_local_bar).performClick();
		int before = backend.store.table("orders").size();
		order.findViewById(R.id.submit).performClick();
		await(order::isFinishing);

		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// 0x101 is 257, the same result code the takeout menu is expected to return after an
		// order.
		assertEquals(0x101, shadowOf(order).getResultCode());
		assertEquals(before + 1, backend.store.table("orders").size());
		JsonObject stored = lastOrder();
		assertEquals(USER, stored.get("mobile").getAsString());
		assertEquals(2, stored.get("companyId").getAsInt());
		assertEquals(1, stored.get("payType").getAsInt());
		assertEquals(0, stored.get("orderType").getAsInt());
		assertEquals(240, stored.get("totle").getAsInt());
		assertEquals(today() + " 12:00:00", stored.get("finalTime").getAsString());
		assertEquals("请带工具", stored.get("message").getAsString());
		assertEquals("泉州市丰泽区田安路5号", stored.get("address").getAsString());
		assertEquals("[{\"commodityId\":4,\"num\":2,\"price\":120}]", stored.get("lines").toString());

		Intent confirmation = shadowOf(order).getNextStartedActivity();
		assertEquals(ServiceOrderSubmitOKActivity.class.getName(), confirmation.getComponent().getClassName());
		ServiceOrderSubmitOKActivity ok = Robolectric.buildActivity(ServiceOrderSubmitOKActivity.class, confirmation).setup().get();
		// The confirmation's order bar opens the order list at tab position 0 and closes the
		// confirmation.
		ok.findViewById(R.id.order_bar).performClick();
		Intent orders = shadowOf(ok).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(0, orders.getIntExtra("type_position", -1));
		assertTrue(ok.isFinishing());
	}

	@Test
	public void payOnlineUnpaidStaysOnTheOrder() {
		ServiceOrderActivity order = openHourlyHelp();
		int before = backend.store.table("orders").size();
		// No pay bar is tapped, so this is an online payment; without TestPayments.paid() it ends
		// in the 支付失败 toast.
		order.findViewById(R.id.submit).performClick();
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
		assertTrue(order.findViewById(R.id.submit).isEnabled());
		// The order row exists even though payment failed, with orderType 8 and the single-unit
		// total of 120.
		assertEquals(before + 1, backend.store.table("orders").size());
		assertEquals(8, lastOrder().get("orderType").getAsInt());
		assertEquals(0, lastOrder().get("payType").getAsInt());
		assertEquals(120, lastOrder().get("totle").getAsInt());
	}

	@Test
	public void payOnlinePaidShowsTheConfirmation() {
		// Switched on before the screen opens so the payment started by submit succeeds.
		TestPayments.paid();
		ServiceOrderActivity order = openHourlyHelp();
		order.findViewById(R.id.submit).performClick();
		await(order::isFinishing);

		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ServiceOrderSubmitOKActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		String orderNum = lastOrder().get("orderNum").getAsString();
		// The payment string carries the stored order number as out_trade_no and a subject made of
		// the service title, X and the quantity, and it ends with the signature type field.
		assertTrue(TestPayments.payInfo.contains("out_trade_no=\"" + orderNum + "\""));
		assertTrue(TestPayments.payInfo.contains("subject=\"钟点工4小时X1\""));
		assertTrue(TestPayments.payInfo.endsWith("&sign_type=\"RSA\""));
	}

	@Test
	public void refusals() {
		// Deleting the user's addresses first makes the screen show the add-address bar instead of
		// an address.
		backend.store.table("addresses").removeIf(a -> a.get("mobile").getAsString().equals(USER));
		ServiceOrderActivity order = openHourlyHelp();
		order.findViewById(R.id.reduce).performClick();
		assertEquals("最少数量为1哦", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(order, R.id.product_num));
		assertEquals(View.VISIBLE, order.findViewById(R.id.add_address_bar).getVisibility());
		order.findViewById(R.id.submit).performClick();
		assertEquals("您还没填写地址呦", ShadowToast.getTextOfLatestToast());
		PreferencesUtils.putBoolean(order, "state", false); // logged out meanwhile
		// The address is still missing, yet this tap reports the missing login, so the login check
		// runs before the address check.
		order.findViewById(R.id.submit).performClick();
		assertEquals("您还没登录", ShadowToast.getTextOfLatestToast());

		int before = backend.store.table("orders").size();
		ServiceOrderActivity ownShop = open(OWNER, 1, "日常保洁2小时");
		ownShop.findViewById(R.id.submit).performClick();
		// The refusal toast arrives asynchronously, hence the await; the order count must stay
		// unchanged and the screen must stay open.
		await(() -> "自己的店铺不能购买下单哦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, backend.store.table("orders").size());
		assertFalse(ownShop.isFinishing());
	}

	@Test
	public void payResultReadsTheThreeParts() {
		// Each part is the text inside the braces after its key; result's value itself holds = and
		// braces, so the expected value runs to the part's final brace, not the first }, and an
		// empty {} yields an empty string.
		PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={partner=\"1\"&success=\"true\"&sign=\"a=b{c}\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("处理成功", paid.getMemo());
		assertEquals("partner=\"1\"&success=\"true\"&sign=\"a=b{c}\"", paid.getResult());
		assertEquals("6001", new PayResult("resultStatus={6001};memo={用户取消};result={}").getResultStatus());
		assertEquals("", new PayResult("resultStatus={6001};memo={用户取消};result={}").getResult());
	}
}
