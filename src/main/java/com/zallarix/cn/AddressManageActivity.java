/*
 * Shows the user's saved addresses in a pull-to-refresh list, loaded from the
 * userAddressListOpt.do endpoint using the "phone" value read from pre. When opened with the
 * IsBack extra, tapping a row asks the server to make it default and returns its id, name, phone
 * and address to the caller. In both modes a long press confirms and deletes a row, and the list
 * then reloads. The refresh flag records a successful delete, so leaving in IsBack mode reports
 * result code 258. Child screens report back through onActivityResult, where 258 reloads the list
 * and 257 is passed up and closes this screen.
 */
package com.zallarix.cn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.adapter.AddressAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.AddressBean;
import com.zallarix.cn.bean.AddressBeans;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AddressManageActivity extends SwipeBackSherlockActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Rows from the last successful load. The click handlers index it by list position, so it must
     * stay in step with the adapter built from it in GetAddress.
     */
    private List<AddressBean> addresslists;
    private AddressAdapter adapter;
    /**
     * Set from the IsBack intent extra. It switches the title, the add-bar text and the tap
     * behaviour, and decides whether 258 is reported on exit.
     */
    private boolean IsBack;
    /**
     * URL of the latest list request, rebuilt on every GetAddress call.
     */
    private String JSONDataUrl;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.loading_view)
    RelativeLayout loading_view;
    @Bind(R.id.no_network)
    RelativeLayout no_network;
    @Bind(R.id.no_net_img)
    ImageView no_img;
    @Bind(R.id.no_net_text)
    TextView no_net_text;
    @Bind(R.id.refresh_btn)
    TextView refresh_btn;
    @Bind(R.id.ptr_layout)
    SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.gridview)
    ListView address_gridview;
    @Bind(R.id.add_address_bar)
    RelativeLayout add_address_bar;
    @Bind(R.id.add_or_use_address_title)
    TextView add_or_use_address_title;

    /**
     * Set after a successful delete. Together with IsBack, it makes both the home button and the
     * back key set result 258 before finishing.
     */
    private boolean refresh = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (refresh && IsBack) {
                    setResult(258);
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_manage_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The extra defaults to false, so a caller that passes nothing gets the plain management
        // screen, where tapping a row does nothing.
        IsBack = getIntent().getBooleanExtra("IsBack", false);
        if (IsBack) {
            getSupportActionBar().setTitle("历史地址 ");
            add_or_use_address_title.setText("使用新地址");
        } else {
            add_or_use_address_title.setText("添加新地址");
        }
        address_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The position is read straight from addresslists, which the adapter was built
                // from, so row and data positions match.
                DeleteAddressDialog(addresslists.get(position).getUserAddressId());
                return true;
            }
        });
        address_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (IsBack) {
                    // The default-setting request is sent and not awaited. The result is set and
                    // the activity finishes at once, so that request's response is only logged.
                    setDefaultAddress(addresslists.get(position).getUserAddressId());
                    Intent intent = new Intent();
                    intent.putExtra("a_id", addresslists.get(position).getUserAddressId());
                    intent.putExtra("name", addresslists.get(position).getUserName());
                    intent.putExtra("phone", addresslists.get(position).getMobile());
                    intent.putExtra("address", addresslists.get(position).getAddress());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        add_address_bar.setOnClickListener(this);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg,
                R.color.red, R.color.text_color_gray);
        // Starts the first load right away instead of waiting for a pull gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        GetAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_bar:
                Intent address_intent = new Intent(this, AddEditAddressActivity.class);
                address_intent.putExtra("type", "add");
                // Request code 0 is never checked in onActivityResult; only the child's result
                // code decides what happens.
                startActivityForResult(address_intent, 0);
                break;
            // Reached only after a failed load, because the error handler is what gives no_network
            // this click listener. It swaps the error panel for the loading panel and retries.
            case R.id.no_network:
                no_network.setVisibility(View.GONE);
                loading_view.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    /**
     * 删除地址提示框
     *
     * @param a_id
     */
    private void DeleteAddressDialog(final String a_id) {
        // setContentView is called after show(), once the dialog window has its normal content
        // installed, so the two_alertdialog layout replaces it.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.loading_dialog).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.two_alertdialog);
        TextView message = (TextView) window.findViewById(R.id.message);
        message.setText("是否删除该地址?");
        // The positiveButton view is used as the cancel action and negativeButton as the delete
        // action.
        TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        TextView ok = (TextView) window.findViewById(R.id.negativeButton);
        ok.setText("删除");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first leaves only DeleteAddress's loading dialog on screen while the
                // request runs.
                dlg.dismiss();
                DeleteAddress(a_id);
            }
        });
    }

    /**
     * 通过volley获取联系地址
     */
    private void GetAddress() {
        // Each call hands its request to the app's one RequestQueue.
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        // The phone value comes from pre under the "phone" key, defaulting to an empty string.
        JSONDataUrl = getString(R.string.api) + "/userAddressListOpt.do?optType=getList&mobile=" + pre.getString("phone", "");
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, JSONDataUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Type type = new TypeToken<AddressBeans>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The whole response is parsed by Gson into AddressBeans. A state of "1"
                        // means success; any other state shows the server's msg.
                        AddressBeans addressBeans = gson.fromJson(response.toString(), type);
                        if (addressBeans.getState().equals("1")) {
                            addresslists = addressBeans.getAddressList();
                            adapter = new AddressAdapter(address_gridview, AddressManageActivity.this, addresslists, IsBack);
                            address_gridview.setAdapter(adapter);
                        } else {
                            // On failure the adapter is cleared so old rows disappear.
                            // addresslists keeps its old value, but with no adapter there are no
                            // rows to click.
                            adapter = null;
                            address_gridview.setAdapter(adapter);
                            Toast.makeText(AddressManageActivity.this,
                                    addressBeans.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Re-shows the list in case an earlier error hid it. This must come before
                        // stopRefresh, which checks whether the list is shown.
                        mSwipeLayout.setVisibility(View.VISIBLE);
                        stopRefresh();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is hidden and the error panel shown. Because mSwipeLayout is then not
                // shown, stopRefresh skips setRefreshing(false).
                mSwipeLayout.setVisibility(View.GONE);

                no_network.setVisibility(View.VISIBLE);
                no_img.setBackgroundResource(R.drawable.load_error);
                no_net_text.setText("加载失败,请检查网络");
                loading_view.setVisibility(View.GONE);
                // Registering the click here turns the error panel into a retry button handled by
                // onClick.
                no_network.setOnClickListener(AddressManageActivity.this);
                stopRefresh();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 使用Volley通过get方式删除联系地址
     *
     * @param userAddressId
     */
    private void DeleteAddress(String userAddressId) {
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        // This local JSONDataUrl shadows the field, so a delete leaves the stored list URL
        // untouched.
        String JSONDataUrl = getString(R.string.api) + "/userAddressListOpt.do?optType=del&userAddressId=" + userAddressId + "&mobile=" + pre.getString("phone", "");
        // The dialog is shown before the request is queued, and each listener dismisses it when a
        // response or error arrives.
        final Dialog progressDialog = Tools.createLoadingDialog(this, "正在删除中，请稍候...");
        progressDialog.show();
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        StateBean delBeans = gson.fromJson(response.toString(), StateBean.class);
                        // On success the spinner is turned on and the list reloaded. refresh is
                        // set so that a later back press in IsBack mode reports 258.
                        if (delBeans.getState().equals("1")) {
                            mSwipeLayout.setRefreshing(true);
                            GetAddress();
                            refresh = true;
                            Toast.makeText(AddressManageActivity.this, "删除成功",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddressManageActivity.this, "删除失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("response=" + response);
                        if (progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("sorry,Error");
                if (progressDialog.isShowing()
                        && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 设置默认地址
     *
     * @param userAddressId
     */
    private void setDefaultAddress(String userAddressId) {
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        // Same endpoint with optType=setDefault. Its parameters come in a different order from the
        // delete URL, but both carry mobile and userAddressId.
        String JSONDataUrl = getString(R.string.api) + "/userAddressListOpt.do?optType=setDefault&mobile=" + pre.getString("phone", "") + "&userAddressId=" + userAddressId;
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, JSONDataUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response is only logged; nothing in this screen depends on it.
                        System.out.println("response=" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("sorry,Error");
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (refresh && IsBack) {
                setResult(258);
            }
            finish();
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 258) {
            mSwipeLayout.setRefreshing(true);
            onRefresh();
        } else if (resultCode == 257) {
            setResult(257);
            finish();
        }
    }

    /**
     * Hides the loading panel every time, but stops the swipe spinner only when the swipe layout
     * is on screen.
     */
    public void stopRefresh() {
        loading_view.setVisibility(View.GONE);
        if (mSwipeLayout.isShown()) {
            mSwipeLayout.setRefreshing(false);
        }
    }
}
