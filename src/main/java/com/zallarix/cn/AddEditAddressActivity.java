/*
 * Screen for entering a recipient name, phone and address, blank when the "type" extra is "add"
 * and prefilled from extras when it is "edit". On create it also requests an AMap location fix,
 * which in add mode overwrites the address field. The action-bar save button runs submitData,
 * which validates the fields and checks connectivity. It then either returns the values through
 * setResult or sends an add or modify GET request, finishing on a success state.
 */
package com.zallarix.cn;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AddEditAddressActivity extends SwipeBackSherlockActivity implements AMapLocationListener {
	@Bind(R.id.use_name)
	EditText use_name;
	@Bind(R.id.use_phone)
	EditText use_phone;
	@Bind(R.id.use_address)
	AutoCompleteTextView use_address;
	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	/**
	 * Its "phone" entry prefills the phone field on add and is sent as the mobile parameter in
	 * both requests.
	 */
	private SharedPreferences pre;
	/**
	 * Only "add" and "edit" are handled; any other value leaves the form blank and makes
	 * submitData do nothing after validation.
	 */
	private String type;
	/**
	 * Set only in edit mode and sent unencoded as userAddressId.
	 */
	private String a_id;
	private String name;
	private String phone;
	private String address;
	private LocationManagerProxy mLocationManagerProxy;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The save control is an inflated action view, so its own click listener, not a menu item
		// callback, runs submitData.
		View v = getLayoutInflater().inflate(R.layout.action_bar_ok, null);
		TextView button = (TextView) v.findViewById(R.id.button);
		button.setText("   保 存   ");
		button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				submitData();
			}
		});
		menu.add("ok").setActionView(v).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
				| MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_edit_address_activity);
		// Must precede setSupportActionBar and the setText calls, since mToolbar and the form
		// fields are null until bound.
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		pre = getSp();
		//设置type类型，add为新增地址，edit为编辑地址
		type = getIntent().getExtras().getString("type");
		if (type.equals("add")) {
			//如果是新增地址，则先默认初始化一下自己的手机号，用户如果不愿意使用此手机号可以进行修改
			use_phone.setText(pre.getString("phone", ""));
			getSupportActionBar().setTitle("添加地址");
		}
		else if (type.equals("edit")) {
			//此处是编辑地址，需要初始化所有的信息
			a_id = getIntent().getExtras().getString("a_id");
			name = getIntent().getExtras().getString("name");
			phone = getIntent().getExtras().getString("phone");
			address = getIntent().getExtras().getString("address");
			use_name.setText(name);
			use_phone.setText(phone);
			use_address.setText(address);
			getSupportActionBar().setTitle("修改地址");
		}
		// Network-based fixes only, with GPS off; type is already set here, which the location
		// callback reads.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
	}

	public void submitData() {
		name = use_name.getText().toString();
		phone = use_phone.getText().toString();
		address = use_address.getText().toString();
		boolean cancel = false;
		View focusView = null;
		// Check for a valid address.
		if (TextUtils.isEmpty(address)) {
			use_address.setError(getString(R.string.error_field_required));
			focusView = use_address;
			cancel = true;
		}
		// Check for a valid phone.
		if (TextUtils.isEmpty(phone)) {
			use_phone.setError(getString(R.string.error_field_required));
			focusView = use_phone;
			cancel = true;
		}
		else if (!Tools.TelNumMatch(phone)) {
			use_phone.setError("手机号格式不对");
			focusView = use_phone;
			cancel = true;
		}
		if (TextUtils.isEmpty(name)) {
			use_name.setError(getString(R.string.error_field_required));
			focusView = use_name;
			cancel = true;
		}
		if (cancel) {
			// There was an error; don't submit and focus the first
			// form field with an error.
			focusView.requestFocus();
		}
		else {
			// This connectivity check applies even to the islogin "false" branch, which sends no
			// request.
			if (!Tools.IsHaveInternet(AddEditAddressActivity.this)) {
				Toast.makeText(AddEditAddressActivity.this, "登录失败,请检查网络是否打开", Toast.LENGTH_SHORT).show();
			}
			else {
				if (type.equals("add")) {
					try {
						// islogin "false" returns the typed values with result code 259 without
						// contacting the server; a missing extra reads as "" and goes to the
						// request.
						if (getIntent().getExtras().getString("islogin", "").equals("false")) {
							Intent intent = new Intent();
							intent.putExtra("name", name);
							intent.putExtra("phone", phone);
							intent.putExtra("address", address);
							setResult(259, intent);
							finish();
						}
						else {
							AddAddress(name, phone, address);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				else if (type.equals("edit")) {
					try {
						if (getIntent().getExtras().getString("islogin", "").equals("false")) {
							Intent intent = new Intent();
							intent.putExtra("name", name);
							intent.putExtra("phone", phone);
							intent.putExtra("address", address);
							setResult(259, intent);
							finish();
						}
						else {
							EditAddress(a_id, name, phone, address);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Shows a loading dialog and queues the request; the outcome is handled in the callbacks, so
	 * this returns before the server answers.
	 */
	private void AddAddress(final String name, final String phone, final String address) throws UnsupportedEncodingException {
		RequestQueue mQueue = Tools.getRequestQueue(AddEditAddressActivity.this);
		// Only the entered values are UTF-8 encoded, e.g. "Li Ming" becomes "Li+Ming"; the stored
		// account phone is appended as is and isDefault is always 1.
		String JSONDataUrl = getString(R.string.api)
				+ "/userAddressListOpt.do?optType=add&mobile="
				+ pre.getString("phone", "")
				+ "&userName="
				+ URLEncoder.encode(name, "utf-8")
				+ "&mobile2="
				+ URLEncoder.encode(phone, "utf-8")
				+ "&address="
				+ URLEncoder.encode(address, "utf-8")
				+ "&isDefault="
				+ "1";
		final Dialog progressDialog = Tools.createLoadingDialog(AddEditAddressActivity.this, "正在添加中，请稍候...");
		progressDialog.show();
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				Gson gson = new Gson();
				// A state of "1" counts as success; any other state toasts the server's msg and
				// leaves the form open for another try.
				StateBean addBeans = gson.fromJson(response.toString(), StateBean.class);
				if (addBeans.getState().equals("1")) {
					// islogin "true" returns the fields with code 259; any other value, a missing
					// extra included, finishes with code 258 and no data.
					if (getIntent().getExtras().getString("islogin", "").equals("true")) {
						Intent intent = new Intent();
						intent.putExtra("name", name);
						intent.putExtra("phone", phone);
						intent.putExtra("address", address);
						setResult(259, intent);
						finish();
					}
					else {
						AddEditAddressActivity.this.setResult(258);
						AddEditAddressActivity.this.finish();
					}
					Toast.makeText(AddEditAddressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AddEditAddressActivity.this, addBeans.getMsg(), Toast.LENGTH_SHORT).show();
				}
				System.out.println("response=" + response);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			// A failure only logs and dismisses the dialog, leaving the user on the form with no
			// message.
			public void onErrorResponse(VolleyError error) {
				System.out.println("sorry,Error");

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
		mQueue.add(jsObjRequest);
	}

	/**
	 * Same flow as AddAddress with optType=mdfy and the record id; a_id is not final because the
	 * callbacks do not read it.
	 */
	private void EditAddress(String a_id, final String name, final String phone, final String address) throws UnsupportedEncodingException {
		RequestQueue mQueue = Tools.getRequestQueue(AddEditAddressActivity.this);
		String JSONDataUrl = getString(R.string.api)
				+ "/userAddressListOpt.do?optType=mdfy&mobile=" + pre.getString("phone", "")
				+ "&userAddressId=" + a_id
				+ "&userName=" + URLEncoder.encode(name, "utf-8")
				+ "&mobile2=" + URLEncoder.encode(phone, "utf-8")
				+ "&address=" + URLEncoder.encode(address, "utf-8")
				+ "&isDefault=1";
		final Dialog progressDialog = Tools.createLoadingDialog(AddEditAddressActivity.this, "正在修改中，请稍候...");
		progressDialog.show();
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				Gson gson = new Gson();
				StateBean editBeans = gson.fromJson(response.toString(), StateBean.class);
				// Success handling matches AddAddress: code 259 with data when islogin is "true",
				// otherwise 258.
				if (editBeans.getState().equals("1")) {
					if (getIntent().getExtras().getString("islogin", "").equals("true")) {
						Intent intent = new Intent();
						intent.putExtra("name", name);
						intent.putExtra("phone", phone);
						intent.putExtra("address", address);
						setResult(259, intent);
						finish();
					}
					else {
						AddEditAddressActivity.this.setResult(258);
						AddEditAddressActivity.this.finish();
					}
					Toast.makeText(AddEditAddressActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AddEditAddressActivity.this, editBeans.getMsg(), Toast.LENGTH_SHORT).show();
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				System.out.println("sorry,Error");
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
		mQueue.add(jsObjRequest);
	}

	/**
	 * These android.location callbacks are empty; fixes arrive through the AMapLocation overload
	 * below.
	 */
	@Override public void onLocationChanged(Location location) {

	}

	@Override public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override public void onProviderEnabled(String provider) {

	}

	@Override public void onProviderDisabled(String provider) {
	}

	@Override public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 counts as a valid fix; a null or failed fix is only logged.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			if (type.equals("add")) {
				// Only adding fills the address, so an edited address is kept; city, district and
				// street are joined with no separator.
				address = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();
				use_address.setText(address);
			}
		}
		else {
			Log.e("AmapErr", "Location ERR:" + (amapLocation == null ? "null" : amapLocation.getAMapException().getErrorCode()));
		}
	}
}
