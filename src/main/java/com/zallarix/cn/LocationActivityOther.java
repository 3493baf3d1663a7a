/*
 * Lets the user pick an address in one of two ways: type a keyword into the action-bar search view
 * and tap a POI result, or tap the local-position row to request a location fix with GPS turned
 * off. Both paths store the chosen address under the same preference key, set result 260 and
 * finish. Each text change starts an asynchronous POI search, and onPoiSearched shows a result
 * only if its query equals startSearchQuery, which holds the latest one. After the first resize, a
 * layout resize that does not shrink the height closes the page through InputHandler.
 */
package com.zallarix.cn;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zallarix.cn.view.ResizeLayout;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 名称：搜索地址页面
 *
 */
public class LocationActivityOther extends SwipeBackSherlockActivity implements SearchView.OnQueryTextListener, PoiSearch.OnPoiSearchListener, AMapLocationListener {


    /**
     * Filled by the view binder during ButterKnife.bind in onCreate; none of these may be used
     * before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.line_view)
    ResizeLayout line_view;
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.local_native)
    LinearLayout local_native;
    @Bind(R.id.local_native_title)
    TextView local_native_title;

    /**
     * MSG_RESIZE is the only message kind InputHandler acts on; Open or Close travels in the
     * message's arg1.
     */
    private final static int MSG_RESIZE = 1;

    private final static int Open = 1;
    private final static int Close = 2;

    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main looper.
     */
    private InputHandler mHandler = new InputHandler();

    /**
     * Holds the POIs of the last accepted search; the row click listener reads from it.
     */
    private List<PoiItem> poiItems;
    /**
     * The latest query sent; results whose query does not equal it are dropped.
     */
    private PoiSearch.Query startSearchQuery;

    private SearchView searchView;
    private LatLonPoint addressPoint = null;
    private String address;
    private String search_key = "";

    /**
     * Lets the resize listener skip the first resize callback, which comes from the initial
     * layout.
     */
    private boolean firstStart = true;

    private LocationManagerProxy mLocationManagerProxy;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Built with the action bar's themed context and opened at once with setIconified(false);
        // setMaxWidth(1280) lets it grow to that many pixels.
        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint("输入地址关键字搜索");
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        searchView.setMaxWidth(1280);
        searchView.setOnQueryTextListener(this);

        // Reads the private mSearchPlate field of the support SearchView by reflection; any
        // failure, such as a missing field, is printed and the plate keeps its default background.
        try {
            Field searchPlateField = searchView.getClass().getDeclaredField("mSearchPlate");
            searchPlateField.setAccessible(true);
            View searchPlate = (View) searchPlateField.get(searchView);
            searchPlate.setBackgroundDrawable(getResources().getDrawable(R.drawable.abs__textfield_searchview_holo_white));
        } catch (Exception e) {
            e.printStackTrace();
        }

        menu.add("Search")
                .setIcon(R.drawable.ic_action_bar_search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // Expanding the first menu item shows the search field as soon as the menu is built.
        MenuItem searchItem = menu.getItem(0);

        searchItem.expandActionView();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // Held for the activity's whole life and destroyed in onDestroy.
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);

        //禁止GPS定位
        mLocationManagerProxy.setGpsEnable(false);

        line_view.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {

                // Example: h 800, oldh 1200 gives Open; h 1200, oldh 800 gives Close; equal
                // heights also give Close.
                int change = Close;
                if (h < oldh) {
                    change = Open;
                }

                // firstStart is cleared only after this check, so the first call sends nothing and
                // every later call sends a message.
                if (!firstStart) {
                    Message msg = new Message();
                    msg.what = MSG_RESIZE;
                    msg.arg1 = change;
                    mHandler.sendMessage(msg);
                }

                firstStart = false;
            }

        });

        local_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                local_native_title.setText("正在定位中...");
                // This activity is the listener, so the fix or its error arrives in
                // onLocationChanged(AMapLocation).
                mLocationManagerProxy.requestLocationData("lbs", -1, 15, LocationActivityOther.this);
            }
        });

    }


    class InputHandler extends Handler {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_RESIZE:

                    // Open does nothing; Close finishes the activity.
                    if (msg.arg1 == Open) {
                        //操作 面板缩小
                    } else if (msg.arg1 == Close) {
                        //操作 面板放大

                        finish();
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }


    /**
     * Returning false leaves a submit to SearchView's default handling; the search itself runs on
     * every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the text empties the list and drops the last query, so its late result is
        // ignored; search_key keeps its last value.
        if (TextUtils.isEmpty(newText)) {
            list.setAdapter(null);
            startSearchQuery = null;
        } else {
            search_key = newText;
            startSearchResult();

        }
        return true;
    }

    /**
     * Builds a query from search_key with an empty category and the fixed city value, asking for
     * only the first page of up to 20 items. startSearchQuery is replaced before the async call,
     * so onPoiSearched compares results against this query.
     */
    public void startSearchResult() {
        startSearchQuery = new PoiSearch.Query(search_key, "", "0595");
        startSearchQuery.setPageNum(0);
        startSearchQuery.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(LocationActivityOther.this, startSearchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // A result is used only if rcode is 0, the result and its query are non-null, it holds at
        // least one POI, and its query equals the latest one. Otherwise the list keeps its
        // previous rows. For example, typing "a" then "ab" sends two queries; once "ab" is sent, a
        // late result for "a" no longer matches.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getPois() != null && result.getPois().size() > 0) {
                    if (result.getQuery().equals(startSearchQuery)) {
                        poiItems = result.getPois();
                        // A new adapter and click listener are set for each accepted result.
                        RouteSearchAdapter adapter = new RouteSearchAdapter(this, poiItems);
                        list.setAdapter(adapter);
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // poiItems is read at click time; it is the same list given to the
                                // adapter shown, so position matches the row.
                                addressPoint = poiItems.get(position).getLatLonPoint();
                                address = poiItems.get(position).getTitle();
                                PreferencesUtils.putString(LocationActivityOther.this, "localtion_address", address);
                                // The caller sees result code 260 and reads the address from
                                // preferences, not from an Intent.
                                setResult(260);
                                finish();
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Detail searches are never started here, so this callback does nothing.
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed on every pause; a tap after resuming asks again. The proxy from
        // onCreate is destroyed with the activity.
        mLocationManagerProxy.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationManagerProxy.destroy();
    }

    /**
     * The plain Android listener methods are empty; only the AMapLocation overload acts.
     */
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
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The null check comes first, so getAMapException runs only on a non-null location; error
        // code 0 counts as success. The address is then stored, the result is set and the activity
        // finishes, just as with a list tap.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {

            address = aMapLocation.getAddress();
            local_native_title.setText(aMapLocation.getAddress());
            PreferencesUtils.putString(LocationActivityOther.this, "localtion_address", address);
            setResult(260);
            finish();

        } else {
            // Logs the text "null" when no location came back, or else the error code.
            Log.e("AmapErr", "Location ERR:" + (aMapLocation == null ? "null" : aMapLocation.getAMapException().getErrorCode()));
        }
    }
}
