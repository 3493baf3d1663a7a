/*
 * Lets the user pick an address either by keyword POI search or by a one-tap network location fix,
 * and stores the choice in preferences. The search view built in onCreateOptionsMenu sends its
 * button click to onClick, which calls startSearchResult. The asynchronous result arrives in
 * onPoiSearched, which lists the POIs and handles the pick. Tapping local_native requests location
 * data instead, delivered to onLocationChanged(AMapLocation). Both paths write localtion_address,
 * longitude and latitude as strings, set result code 260 and finish, so the caller sees the same
 * outcome either way.
 */
package com.zallarix.cn;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zallarix.cn.adapter.RouteSearchAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.util.PreferencesUtils;

import java.util.List;

public class LocationActivity extends SwipeBackSherlockActivity implements
		View.OnClickListener, PoiSearch.OnPoiSearchListener, AMapLocationListener {
	
	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.list)
	ListView list;
	@Bind(R.id.local_native)
	LinearLayout local_native;
	@Bind(R.id.local_native_title)
	TextView local_native_title;
	/**
	 * Holds the POIs of the latest accepted search, and item clicks index into it by list
	 * position.
	 */
	private List<PoiItem>  poiItems;
	private RelativeLayout search_btn;
	private EditText edit_view;
	private LatLonPoint addressPoint = null;
	private PoiSearch.Query startSearchQuery;
	private String search_key = "";
	private LocationManagerProxy mLocationManagerProxy;
	private String address;
	/**
	 * Both start as "0" and are overwritten only by a successful location fix.
	 */
	private String longitude = "0";
	private String latitude = "0";
	private Context context;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search field and button live in an action view added as an always-shown menu item,
		// so edit_view and search_btn stay null until the menu is created.
		View view = getLayoutInflater().inflate(R.layout.action_bar_edit, null);
		search_btn = (RelativeLayout) view.findViewById(R.id.search_btn);
		edit_view = (EditText) view.findViewById(R.id.edit_view);
		edit_view.setHint("输入地址关键字搜索");
		search_btn.setOnClickListener(this);
		menu.add("edit").setActionView(view)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_activity);
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		context=this;
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// With GPS turned off, fixes come from the "lbs" provider requested on tap.
		mLocationManagerProxy.setGpsEnable(false);
		local_native.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title shows a progress message until a successful fix replaces it with the
				// found address.
				local_native_title.setText("正在定位中...");
				mLocationManagerProxy.requestLocationData(
						"lbs", -1, 15, LocationActivity.this);
			}
		});
	}
	

	public void startSearchResult(){
		// Uses the keyword from search_key, an empty category, the fixed city code "0595" and page
		// number 0.
		startSearchQuery = new PoiSearch.Query(search_key,
				"", "0595");
		startSearchQuery.setPageNum(0);
		startSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
		PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步poi查询
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A nonzero rCode is ignored silently; only a successful search with no POIs shows the
		// toast.
		if (rCode==0) {// 返回成功
			if (result != null && result.getQuery() != null
					&& result.getPois() != null && result.getPois().size() > 0) {
				// A result whose query is not the current startSearchQuery belongs to an older
				// search and is dropped, so a slow earlier response cannot replace a newer list.
				if (result.getQuery().equals(startSearchQuery)) {
					 poiItems = result.getPois(); 
					RouteSearchAdapter adapter = new RouteSearchAdapter(this,
							poiItems);
					list.setAdapter(adapter);
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							addressPoint = poiItems.get(position)
									.getLatLonPoint();
							address = poiItems.get(position).getTitle();
							PreferencesUtils.putString(LocationActivity.this, "localtion_address", address);
							// Coordinates are stored as text by concatenating with an empty
							// string, so 24.9 becomes "24.9".
							PreferencesUtils.putString(LocationActivity.this, "longitude", addressPoint.getLongitude()+"");
							PreferencesUtils.putString(LocationActivity.this, "latitude", addressPoint.getLatitude()+"");
							setResult(260);
						    finish();
						}
					});
				}
			} else {
				Toast.makeText(this, "没有查找到要的结果", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks a usable fix. A null location or any other code is only logged,
		// and the activity stays open.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			latitude = amapLocation.getLatitude() + "";
			longitude = amapLocation.getLongitude() + "";
			// City, district and street are joined with no separator.
			address = amapLocation.getCity() + amapLocation.getDistrict()
					+ amapLocation.getStreet();
			local_native_title.setText(address);
			PreferencesUtils.putString(LocationActivity.this, "localtion_address", address);
			PreferencesUtils.putString(LocationActivity.this, "longitude", longitude);
			PreferencesUtils.putString(LocationActivity.this, "latitude", latitude);
			setResult(260);
		    finish();
		} else {
			Log.e("AmapErr", "Location ERR:"
					+ (amapLocation == null ? "null" : amapLocation.getAMapException().getErrorCode()));
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Updates are removed on every pause; a tap after resuming asks again. The proxy, which
		// onCreate alone obtains, is destroyed with the activity.
		mLocationManagerProxy.removeUpdates(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationManagerProxy.destroy();
	}

	@Override
	public void onClick(View v) {
		// Empty text shows a toast and starts nothing, while any other text becomes search_key and
		// starts a new search.
		String key = edit_view.getText().toString();
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			search_key = key;
			startSearchResult();
		}
	}

}
