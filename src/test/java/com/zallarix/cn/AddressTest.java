/*
 * Robolectric tests of the address list and the add or edit form, run against the seed seller's
 * two addresses. They reuse AccountTest's helpers to reach the screens. When a form is saved, it
 * finishes with result 258. The test hands that result to the list screen, which then reloads from
 * the server. The list has a normal mode and a pick mode (IsBack); in pick mode, choosing a row
 * returns it and makes it the default on the server.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zallarix.cn.bean.AddressBean;
import com.zallarix.cn.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import static com.zallarix.cn.AccountTest.SELLER;
import static com.zallarix.cn.AccountTest.next;
import static com.zallarix.cn.AccountTest.tapAction;
import static com.zallarix.cn.AccountTest.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestCase {

	/** The seed user's address list, opened from the account screen, loaded. */
	private static AddressManageActivity openAddresses() {
		AccountActivity account = AccountTest.openAccount(SELLER);
		account.findViewById(R.id.address_bar).performClick();
		AddressManageActivity manage = next(account, AddressManageActivity.class);
		// The adapter is set only once the server's list has loaded.
		await(() -> list(manage).getAdapter() != null);
		return manage;
	}

	private static ListView list(AddressManageActivity manage) {
		return manage.findViewById(R.id.gridview);
	}

	private static View row(AddressManageActivity manage, int position) {
		// Builds a fresh row from the adapter's current data, not from a shown child, so it works
		// whether or not the list has laid out.
		return list(manage).getAdapter().getView(position, null, list(manage));
	}

	/** Saves the form with the toolbar's 保 存; the list screen gets its answer and reloads. */
	private static void save(AddressManageActivity manage, AddEditAddressActivity form) {
		// The form's intent is kept before saving, because the same request is what the list
		// screen receives with its answer.
		Intent request = form.getIntent();
		tapAction(form);
		await(form::isFinishing);
		assertEquals(258, shadowOf(form).getResultCode());
		// The list reloads only when it gets this 258 answer, which the test delivers to it
		// directly.
		shadowOf(manage).receiveResult(request, 258, null);
	}

	/** An address of spaces passes the form but not the server: its message shows and the form stays. */
	private static void refuseBlankAddress(AddEditAddressActivity form, EditText address) {
		// Spaces count as filled in for the form, but the server refuses them with its message.
		address.setText("   ");
		tapAction(form);
		await(() -> "请填写联系人和地址".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}

	@Test
	public void listShowsBothAddressesAndMarksTheDefaultInPickMode() {
		AddressManageActivity manage = openAddresses();
		assertEquals(2, list(manage).getAdapter().getCount());
		View first = row(manage, 0);
		assertEquals("张三", text(first, R.id.name));
		assertEquals("13900000001", text(first, R.id.phone));
		assertEquals("泉州市丰泽区泉秀路88号3楼", text(first, R.id.address));
		// In normal mode the default sign is hidden. In pick mode the default row (the first) gets
		// the selected drawable and the other row gets the normal one.
		assertEquals(View.GONE, first.findViewById(R.id.address_sign).getVisibility());
		assertEquals("张太太", text(row(manage, 1), R.id.name));

		AddressManageActivity pick = Robolectric.buildActivity(AddressManageActivity.class,
				new Intent().putExtra("IsBack", true)).setup().get();
		await(() -> list(pick).getAdapter() != null);
		assertEquals(R.drawable.ic_address_sign_s,
				shadowOf(row(pick, 0).findViewById(R.id.address_sign).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.ic_address_sign_n,
				shadowOf(row(pick, 1).findViewById(R.id.address_sign).getBackground()).getCreatedFromResId());
	}

	@Test
	public void addAnAddressPrefilledFromTheLocation() {
		AddressManageActivity manage = openAddresses();
		LocationManager locations = (LocationManager) manage.getSystemService(Context.LOCATION_SERVICE);
		// The network provider must be enabled for the form's location request to receive the
		// simulated fix.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		manage.findViewById(R.id.add_address_bar).performClick();
		AddEditAddressActivity form = next(manage, AddEditAddressActivity.class);
		Address place = new Address(Locale.CHINA);
		place.setLocality("泉州市");
		place.setSubLocality("丰泽区");
		place.setThoroughfare("泉秀路");
		// The geocoder is taken from the form's location proxy by field name, so that it returns
		// the prepared place.
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(form, "mLocationManagerProxy"), "geocoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(place));
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(24.91);
		here.setLongitude(118.59);
		shadowOf(locations).simulateLocation(here);
		EditText address = form.findViewById(R.id.use_address);
		// The address is locality, then sub-locality, then thoroughfare, joined without spaces.
		await(() -> address.getText().toString().equals("泉州市丰泽区泉秀路"));
		EditText phone = form.findViewById(R.id.use_phone);
		// The phone field is prefilled with the logged-in user's phone.
		assertEquals(SELLER, phone.getText().toString());

		EditText name = form.findViewById(R.id.use_name);
		tapAction(form);
		assertEquals(form.getString(R.string.error_field_required), name.getError().toString());
		name.setText("王五");
		// A 7-digit phone is refused on the form. The server count staying at 2 shows that neither
		// refused attempt saved anything.
		phone.setText("1390000");
		tapAction(form);
		assertEquals("手机号格式不对", phone.getError().toString());
		assertEquals(2, backend.store.table("addresses").stream().filter(a -> a.get("mobile").getAsString().equals(SELLER)).count());

		phone.setText("13900000009");
		refuseBlankAddress(form, address);
		address.setText("泉州市丰泽区泉秀路");
		save(manage, form);
		await(() -> list(manage).getAdapter().getCount() == 3);
		View added = row(manage, 0); // the new default comes first
		assertEquals("王五", text(added, R.id.name));
		assertEquals("13900000009", text(added, R.id.phone));
		assertEquals("泉州市丰泽区泉秀路", text(added, R.id.address));
	}

	@Test
	public void editAnAddress() {
		AddressManageActivity manage = openAddresses();
		// Opens the form for the second address, which comes prefilled from that row.
		row(manage, 1).findViewById(R.id.edit_address).performClick();
		AddEditAddressActivity form = next(manage, AddEditAddressActivity.class);
		EditText address = form.findViewById(R.id.use_address);
		assertEquals("泉州市鲤城区中山中路12号", address.getText().toString());
		refuseBlankAddress(form, address);
		address.setText("泉州市鲤城区中山中路14号");
		save(manage, form);
		// After saving, the edited address moves to the top of the list, while the count stays at
		// 2.
		await(() -> text(row(manage, 0), R.id.address).equals("泉州市鲤城区中山中路14号"));
		assertEquals("张太太", text(row(manage, 0), R.id.name));
		assertEquals(2, list(manage).getAdapter().getCount());
	}

	@Test
	public void deleteAnAddressAfterTheDialog() {
		AddressManageActivity manage = openAddresses();
		ListView list = list(manage);
		// The long click is sent straight to the list's listener, which opens the delete dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, row(manage, 0), 0, 0);
		tapDialog(R.id.negativeButton); // 删除
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		await(() -> list(manage).getAdapter().getCount() == 1);
		assertEquals("张太太", text(row(manage, 0), R.id.name));
	}

	@Test
	public void pickedAddressBecomesTheDefaultTheOrderScreensRead() throws Exception {
		// In pick mode the screen is opened directly, so the phone is set in preferences here
		// instead of through a login.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "phone", SELLER);
		AddressManageActivity pick = Robolectric.buildActivity(AddressManageActivity.class,
				new Intent().putExtra("IsBack", true)).setup().get();
		await(() -> list(pick).getAdapter() != null);
		ListView list = list(pick);
		// Choosing row 1 returns RESULT_OK with that address's name, and the server makes address
		// id 2 the default.
		list.performItemClick(row(pick, 1), 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("张太太", shadowOf(pick).getResultIntent().getStringExtra("name"));
		await(() -> backend.store.find("addresses", "id", 2).get("isDefault").getAsString().equals("1"));

		// The server's getDefault answer must now be address 2 with state "1", which is what the
		// order screens read.
		String url = pick.getString(R.string.api) + "/userAddressListOpt.do?optType=getDefault&mobile=" + SELLER;
		try (InputStream in = new URL(url).openStream()) {
			AddressBean chosen = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AddressBean.class);
			assertEquals("1", chosen.getState());
			assertEquals("2", chosen.getUserAddressId());
			assertEquals("泉州市鲤城区中山中路12号", chosen.getAddress());
		}
	}
}
