/*
 * Shows the detail of one order fetched from the server. onCreate inflates and binds the layout,
 * reads the "order_id" extra, registers this activity as click listener and calls onRefresh, which
 * queues a Volley POST request. On a response, Gson parses the JSON into orderInfo; if its state
 * is "1" the text fields, status line, payment method and item list are filled and the content is
 * shown, otherwise, or on a network error, an overlay appears that reloads when tapped. The store,
 * phone and order buttons read orderInfo set by a successful response. A result code of 257 from
 * any screen started here is passed back to this activity's caller, and this activity closes.
 */
package com.zallarix.cn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.adapter.OrderDetailAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.OrderQueryDetailBean;
import com.zallarix.cn.bean.OrderQueryDetailBeans;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The "type" extra from the launching intent is read in several places and steers both the address
 * label and which screens the store and order buttons open.
 */
public class OrderDetailActivity extends SwipeBackSherlockActivity  implements View.OnClickListener{

    @Bind(R.id.loading_view)
    RelativeLayout loading_view;

    @Bind(R.id.bottom_bar)
    LinearLayout bottom_bar;

    @Bind(R.id.detail_scroll_view)
    ScrollView detail_scroll_view;

    @Bind(R.id.no_network)
    RelativeLayout no_network;

    @Bind(R.id.no_net_img)
    ImageView no_img;

    @Bind(R.id.no_net_text)
    TextView no_net_text;

    @Bind(R.id.refresh_btn)
    TextView refresh_btn;

    @Bind(R.id.menu_list)
    ListViewForScrollView menu_list;

    @Bind(R.id.address_title)
    TextView address_title;

    @Bind(R.id.order_id)
    TextView order_id_text;

    @Bind(R.id.begin_time)
    TextView begin_time;

    @Bind(R.id.final_time)
    TextView final_time;

    @Bind(R.id.remark)
    TextView remark;

    @Bind(R.id.name)
    TextView name;

    @Bind(R.id.phone)
    TextView phone;

    @Bind(R.id.address)
    TextView address;

    @Bind(R.id.payables)
    TextView payables;

    @Bind(R.id.disbursements)
    TextView disbursements;

    @Bind(R.id.pay_way)
    TextView pay_way;

    @Bind(R.id.store_btn)
    LinearLayout store_btn;

    @Bind(R.id.phone_btn)
    LinearLayout phone_btn;

    @Bind(R.id.order_btn)
    LinearLayout order_btn;

    @Bind(R.id.state_text)
    TextView state_text;

    @Bind(R.id.reason_text)
    TextView reason_text;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Rebuilt with the current item list on each successful load.
     */
    private OrderDetailAdapter adapter;

    /**
     * Holds the activity itself so the anonymous Volley listeners and onClick can build intents
     * and read resources without qualifying this.
     */
    private Context context;
    /**
     * Null until the first response is parsed; each later response replaces it.
     */
    private OrderQueryDetailBeans orderInfo;
    /**
     * Status code from the server, mapped to a label in onResponse; values outside 0 to 7 set no
     * label.
     */
    private int orderType;
    /**
     * A display prefix rather than a flag: it names who closed the order and is only used in front
     * of the closed status text.
     */
    private String isByCompany;
    /**
     * Taken from the "order_id" extra and concatenated into the request URL; if the extra is
     * missing, string concatenation puts the text "null" there.
     */
    private String order_id;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // setContentView has to come before ButterKnife.bind, because binding looks the views up
        // in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        context = this;
        order_id = getIntent().getStringExtra("order_id");

        // Listeners are registered before the first load, so the refresh button works even if that
        // load fails.
        store_btn.setOnClickListener(this);
        phone_btn.setOnClickListener(this);
        order_btn.setOnClickListener(this);
        refresh_btn.setOnClickListener(this);

        onRefresh();
    }

    /**
     * Exceptions thrown while building or queueing the request are printed and swallowed. Failures
     * of the request itself arrive later through the error listener instead.
     */
    public void onRefresh() {
        try {
            BindList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*加载解析订单详情*/
    @SuppressWarnings("unchecked")
    private void BindList() {
        //获得RequestQueue对象实例
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        //指定请求的URL
        String JSONDataUrl = getString(R.string.api)+"/orderOpt.do?optType=getOrderDetail&mobile="+getSp().getString("phone","")+"&orderId="+order_id;
        // The URL carries the stored "phone" preference (empty if none is stored) and order_id as
        // query parameters. The request body is null, so the POST sends nothing beyond the query
        // string.
        System.out.println("response="+JSONDataUrl);
        //请求类型为POST类型
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl,
                null, new Response.Listener<JSONObject>()
        {
            // Volley delivers this on the main thread, which is why the views can be updated
            // directly here.
            @Override
            public void onResponse(JSONObject response)
            {
                //获得服务器返回的json数据，并自动解析为订单详情对象
                Type type = new TypeToken<OrderQueryDetailBeans>() {
                }.getType();
                Gson gson = new Gson();
                // The TypeToken captures OrderQueryDetailBeans as the target type, and Gson fills
                // orderInfo from the whole response object.
                orderInfo = gson.fromJson(response.toString(), type);
                // Only state "1" fills the page; any other state shows the error overlay, which
                // retries when tapped.
                if ((orderInfo.getState()).equals("1")) {
                    // Parsing and formatting use the same pattern. A server time with extra
                    // trailing text, such as seconds, parses successfully, and those trailing
                    // characters are dropped when it is formatted back.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date begin_time_date = null;
                    Date final_time_date = null;
                    try {
                        begin_time_date = formatter.parse(orderInfo.getBeginTime());
                        final_time_date = formatter.parse(orderInfo.getFinalTime());
                    } catch (ParseException e) {
                        // On a parse failure that date stays null and its text is shown as sent.
                        e.printStackTrace();
                    }
                    // Only the two known type values relabel the address. Any other value, or no
                    // extra, leaves the label from the layout.
                    String orderKind = getIntent().getStringExtra("type");
                    if ("服务".equals(orderKind)) {
                        address_title.setText("服务地址:");
                    } else if ("外卖".equals(orderKind)) {
                        address_title.setText("外卖地址:");
                    }

                    orderType = orderInfo.getOrderType();
                    isByCompany = orderInfo.isByCompany() ? "( 店家 ) " : "( 您 ) ";

                    // For example, orderType 6 with isByCompany() true sets the status to "( 店家 )
                    // 已关闭订单". Codes 0, 1–2 and 4–5 use fixed labels without the prefix.
                    if (orderType == 0) {
                        state_text.setText("待受理");
                    } else if (orderType == 1 || orderType == 2) {
                        state_text.setText("受理中");
                    } else if (orderType == 4 || orderType == 5) {
                        state_text.setText("已完成");
                    } else if (orderType == 3 || orderType == 6 || orderType == 7) {
                        state_text.setText(isByCompany+"已关闭订单");
                        // The reason row is made visible only for a non-empty reason; otherwise it
                        // keeps the visibility set in the layout.
                        if (orderInfo.getReason() != null && !orderInfo.getReason().equals("")) {
                            reason_text.setText("理由: " + orderInfo.getReason());
                            reason_text.setVisibility(View.VISIBLE);
                        }
                    }


                    // The order number comes from getOrderNum, not from the order_id extra used in
                    // the request.
                    order_id_text.setText(orderInfo.getOrderNum());
                    begin_time.setText(begin_time_date == null ? orderInfo.getBeginTime() : formatter.format(begin_time_date));
                    final_time.setText(final_time_date == null ? orderInfo.getFinalTime() : formatter.format(final_time_date));
                    remark.setText(orderInfo.getMessage());
                    name.setText(orderInfo.getUsername());
                    phone.setText(orderInfo.getMobile());
                    address.setText(orderInfo.getAddress());
                    // Tools.clearZeroToNum drops a zero fraction; both amount fields show the same
                    // total.
                    payables.setText(Tools.clearZeroToNum(orderInfo.getTotle()+"")+"元");    //金额小数点后为零 就不显示
                    disbursements.setText(Tools.clearZeroToNum(orderInfo.getTotle()+"")+"元");
                    // Payment types 0, 1 and 2 map to string resources; any other value leaves
                    // pay_way with its previous text.
                    if (orderInfo.getPayType() == 0) {
                        pay_way.setText(context.getString(R.string.pay_alipay));
                    } else if (orderInfo.getPayType() == 1) {
                        pay_way.setText(context.getString(R.string.pay_offline));
                    } else if (orderInfo.getPayType() == 2) {
                        pay_way.setText(context.getString(R.string.pay_wechat));
                    }

                    // ListViewForScrollView is used because the list sits inside
                    // detail_scroll_view.
                    adapter = new OrderDetailAdapter(OrderDetailActivity.this,orderInfo.getOrderDetailList());
                    menu_list.setAdapter(adapter);


                    // Shows the content and the bottom bar and hides an overlay that an earlier
                    // failed load may have left visible.
                    detail_scroll_view.setVisibility(View.VISIBLE);
                    bottom_bar.setVisibility(View.VISIBLE);
                    no_network.setVisibility(View.GONE);

                } else {
                    // Unlike the network-error path, this branch leaves detail_scroll_view's
                    // visibility as it was.
                    no_network.setVisibility(View.VISIBLE);
                    no_img.setBackgroundResource(R.drawable.load_error);
                    no_net_text.setText("加载失败");
                    // Making the whole overlay clickable routes taps to onClick under
                    // R.id.no_network, which triggers a reload.
                    no_network.setOnClickListener(OrderDetailActivity.this);
                }
                // The loading view is hidden in both branches once a response has been handled.
                stopRefresh();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error){
                // The scroll view is hidden here so old content is not shown under the error
                // overlay after a failed refresh.
                detail_scroll_view.setVisibility(View.GONE);
                no_network.setVisibility(View.VISIBLE);
                no_img.setBackgroundResource(R.drawable.load_error);
                no_net_text.setText("加载失败,请检查网络");
                loading_view.setVisibility(View.GONE);
                no_network.setOnClickListener(OrderDetailActivity.this);

                stopRefresh();
            }
        });
        //将JsonObjectRequest添加到RequestQueue里
        requestQueue.add(jsonObjectRequest);
    }

    // 停止刷新
    public void stopRefresh() {
        // Hides the loading view; onClick shows it again before each reload.
        loading_view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // The overlay and the refresh button share one case: hide the overlay, show the loading
        // view, then send a new request.
        switch (v.getId()) {
            case R.id.no_network:
            case R.id.refresh_btn:
                no_network.setVisibility(View.GONE);
                loading_view.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.store_btn:
                Intent store_intent = null;
                // The type extra picks the store screen: "服务" opens StoreDetailServiceActivity and
                // "外卖" opens StoreDetailWaiMaiActivity.
                String type = getIntent().getStringExtra("type");
                if (type.equals("服务")) {
                    store_intent = new Intent(context, StoreDetailServiceActivity.class);
                } else if (type.equals("外卖")) {
                    store_intent = new Intent(context, StoreDetailWaiMaiActivity.class);
                }
                store_intent.putExtra("companyId", orderInfo.getCompanyId());
                // Request code 0 is used for every launch here; onActivityResult checks only the
                // result code.
                startActivityForResult(store_intent,0);
                break;
            case R.id.phone_btn:
                // ACTION_DIAL opens the dialer with the store number filled in and does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getTelphone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.order_btn:
                String orderKind = getIntent().getStringExtra("type");
                List<OrderQueryDetailBean> orderBean = orderInfo.getOrderDetailList();
                // The service branch passes only the first item's title and commodityId. The other
                // branch passes the whole orderInfo, which compiles only because
                // OrderQueryDetailBeans is Serializable or Parcelable, as putExtra has no plain
                // Object overload.
                if (orderKind.equals("服务")) {
                    Intent service_intent = new Intent(context, ServiceDetailActivity.class);
                    service_intent.putExtra("product_name", orderBean.get(0).title);
                    service_intent.putExtra("commodityId", orderBean.get(0).commodityId);
                    startActivityForResult(service_intent, 0);
                } else if (orderKind.equals("外卖")) {
                    Intent waimai_intent = new Intent(context, WaiMaiDetailActivity.class);
                    waimai_intent.putExtra("companyName", orderInfo.getCompanyName());
                    waimai_intent.putExtra("companyId", orderInfo.getCompanyId());
                    waimai_intent.putExtra("orderInfo", orderInfo);
                    startActivityForResult(waimai_intent, 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started screen that finishes with result code 257, whatever its request code, makes
        // this activity return 257 to its own caller and close, so the code travels back through
        // the chain of screens.
        if (resultCode == 257) {
            setResult(257);
            finish();
        }
    }
}
