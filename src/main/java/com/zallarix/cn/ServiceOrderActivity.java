/*
 * Runs a one-product service order screen. It shows the product passed in the starting intent and
 * fetches the user's default address and today's bookable time slots. The user can change
 * quantity, address, slot and payment method. The Volley listeners of onRefresh's requests fill
 * shared fields such as a_id, time and timeList, which the submit checks later read. Online
 * payment first checks the store, then Submit creates the order and Alipay runs on a worker thread
 * that reports back through alipay_mHandler; result code 0x101 tells callers to close.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.adapter.TimeAdapter;
import com.zallarix.cn.alipay.PayResult;
import com.zallarix.cn.alipay.alipayUtil;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.AddressBean;
import com.zallarix.cn.bean.ServiceOrderBean;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.bean.StoreDetaildBean;
import com.zallarix.cn.bean.TimeBean;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener for every tappable view and dispatches in onClick on the
 * clicked view's id.
 */
public class ServiceOrderActivity extends SwipeBackSherlockActivity implements OnClickListener {

    /**
     * Value of Message.what that the payment thread sends and alipay_mHandler matches; other
     * values are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    // 加载进度条
    @Bind(R.id.loading_view)
    RelativeLayout loading_view;
    // 加载失败时显示的布局
    @Bind(R.id.no_network)
    RelativeLayout no_network;
    // 没网络显示图片
    @Bind(R.id.no_net_img)
    ImageView no_img;
    @Bind(R.id.no_net_text)
    TextView no_net_text;
    @Bind(R.id.refresh_btn)
    TextView refresh_btn;

    @Bind(R.id.order_scroll)
    FrameLayout order_scroll;

    // 货到支付图片
    @Bind(R.id.pay_local)
    ImageView pay_local;
    // 在线支付图片
    @Bind(R.id.pay_online)
    ImageView pay_online;
    // 货到支付布局
    @Bind(R.id.pay_local_bar)
    RelativeLayout pay_local_bar;
    // 在线支付布局
    @Bind(R.id.pay_online_bar)
    RelativeLayout pay_online_bar;
    // 提交
    @Bind(R.id.submit)
    TextView submit;

    // 可预定时间
    @Bind(R.id.time_text)
    TextView time_text;

    // 添加地址栏布局
    @Bind(R.id.add_address_bar)
    RelativeLayout add_address_bar;
    @Bind(R.id.address_bar_info)
    RelativeLayout address_bar_info;

    // 备注
    @Bind(R.id.remark)
    EditText remark;
    //人名
    @Bind(R.id.name)
    TextView name_text;
    //电话
    @Bind(R.id.phone)
    TextView phone_text;
    //地址
    @Bind(R.id.address)
    TextView address_text;
    //编辑或添加地址按钮
    @Bind(R.id.edit_address)
    ImageView edit_address;

    // 商品名
    @Bind(R.id.product_name)
    TextView product_name_text;

    // 商品价格
    @Bind(R.id.product_price)
    TextView product_price_text;

    // 减少商品按钮
    @Bind(R.id.reduce)
    ImageView reduce;
    // 增加商品按钮
    @Bind(R.id.add)
    ImageView add;
    // 商品数量
    @Bind(R.id.product_num)
    TextView product_num;

    // 运费
    @Bind(R.id.text_postage)
    TextView text_postage;

    // 合计商品金额
    @Bind(R.id.all_money)
    TextView all_money;
    // 合计商品实际总金额
    @Bind(R.id.real_money)
    TextView real_money;

    // 滚动布局
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;

    // 底部栏布局
    @Bind(R.id.bottom_bar)
    LinearLayout bottom_bar;
    /**
     * Holds this activity so anonymous listeners and dialogs can use it. It is set in onCreate
     * before onRefresh starts any request.
     */
    private Activity context;
    // 控制是否登录的标志
    private boolean login_state = false;
    // 判断是否第一次加载
    private boolean IsFirstOpen = true;
    //布局解析器
    private LayoutInflater inflater;

    //可预定时间
    private List<String> timeList;
    /**
     * time_adapter and time_list are rebuilt each time showTimeDialog opens, so they only reflect
     * the latest dialog.
     */
    private TimeAdapter time_adapter;
    private ListView time_list;

    /**
     * Online payment is the default for a fresh screen. The two pay bars switch this value, and
     * the submit branch of onClick chooses the flow from it.
     */
    private String payType = "0";   // 0 在线支付 ，1 货到付款
    /**
     * Keeps the last order-creation reply parsed in Submit.
     */
    private StateBean resultBean;

    // 默认收货地址id
    private String a_id = "";
    // 可预定时间
    private String time = "";
    /**
     * Quantity shown in product_num, starting at 1. The reduce button never lets it drop below 1;
     * the add button has no upper limit.
     */
    private int num = 1;
    /**
     * 商品运费
     */
    private float postage = 0;
    /**商家ID*/
    private int companyId = 0;
    /**商品Id*/
    private int commodityId = 0;
    /**
     * product_price is the unit price from the intent extra price. Displayed totals are num *
     * product_price, and real_money adds postage.
     */
    private float product_price = 0, product_all_price = 0;
    private String product_name = "";

    /**
     * Filled by Submit from calendar just before the order time string is built; month keeps
     * Calendar's zero-based value.
     */
    private int year, month, day;
    private Calendar calendar;
    //最后选中的List位置
    private int _position = 0;

    /**
     * The toolbar's home item closes the screen without calling setResult here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters here. ButterKnife.bind must follow setContentView so the views exist, and
     * context must be set before onRefresh, because PreferencesUtils and the request listeners use
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_order_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        context = this;
        // getExtras() is used directly, so the starting intent must carry extras. Missing keys
        // fall back to 0, 0f or an empty name.
        companyId = getIntent().getExtras().getInt("companyId", 0);
        commodityId = getIntent().getExtras().getInt("commodityId", 0);
        product_price = getIntent().getExtras().getFloat("price", 0);
        product_name = getIntent().getExtras().getString("name", "");
        product_name_text.setText(product_name);
        /**商品钱*/
        product_price_text.setText(Tools.clearZeroToNum(product_price + "") + "元");

        refresh_btn.setOnClickListener(this);
        submit.setOnClickListener(this);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);
        edit_address.setOnClickListener(this);

        add_address_bar.setOnClickListener(this);
        address_bar_info.setOnClickListener(this);
        time_text.setOnClickListener(this);
        pay_local_bar.setOnClickListener(this);
        pay_online_bar.setOnClickListener(this);

        // Only starts the network loads. The totals below are drawn at once from the intent price
        // and do not wait for the replies.
        onRefresh();

        // postage is printed as a raw float, so its initial 0 shows as 0.0 inside the label.
        text_postage.setText("( 含配送费￥" + postage + " )");

        // postage is never assigned in this class, so the two totals are equal. Example: num 1 and
        // price 12.5 pass "12.5" to Tools.clearZeroToNum for both.
        all_money.setText(Tools.clearZeroToNum((num * product_price) + "") + "元");
        real_money.setText("￥ " + Tools.clearZeroToNum((num * product_price + postage) + ""));
    }

    /**
     * The first resume comes right after onCreate, whose onRefresh already asked for the address,
     * so it is skipped. Later resumes, such as returning from the address screens, request it
     * again without checking login_state.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (IsFirstOpen) {
            IsFirstOpen = false;
        } else {
            GetAddress();
        }
    }

    /**
     * Re-reads the login flag each time, so a login made in another screen takes effect. The
     * address is requested only when logged in; the time slots are always requested. The catch
     * covers only exceptions thrown while the requests are queued; failures reported later go to
     * the Volley error listeners.
     */
    public void onRefresh() {
        login_state = PreferencesUtils.getBoolean(context, "state", false);
        try {
            if (login_state) {
                //获取默认的收货地址
                GetAddress();
            }
            // 获取Jsondata
            GetTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent address_intent;
        switch (v.getId()) {
            // A non-empty name means GetAddress has shown a default address. In that case the edit
            // icon opens the edit form with request code 0 when logged in and does nothing when
            // logged out. With no address shown, it opens the address list in pick mode with
            // request code 1.
            case R.id.edit_address:
                // 编辑收货地址
                if (!name_text.getText().toString().equals("")) {
                    login_state = PreferencesUtils.getBoolean(context, "state", false);

                    if (login_state) {
                        address_intent = new Intent(context, AddEditAddressActivity.class);
                        address_intent.putExtra("type", "edit");
                        address_intent.putExtra("islogin", "true");
                        address_intent.putExtra("a_id", a_id);
                        address_intent.putExtra("name", name_text.getText().toString());
                        address_intent.putExtra("phone", phone_text.getText().toString());
                        address_intent.putExtra("address", address_text.getText().toString());
                        startActivityForResult(address_intent, 0);
                    }
                } else {
                    Intent intent = new Intent(context, AddressManageActivity.class);
                    intent.putExtra("IsBack", true);
                    startActivityForResult(intent, 1);
                }

                break;
            // Both branches open the add form with request code 0. They differ only in the islogin
            // extra, passed as the text "true" or "false".
            case R.id.add_address_bar:
                // 添加收货地址
                login_state = PreferencesUtils.getBoolean(context, "state", false);
                if (login_state) {

                    address_intent = new Intent(context, AddEditAddressActivity.class);
                    address_intent.putExtra("type", "add");
                    address_intent.putExtra("islogin", "true");
                    startActivityForResult(address_intent, 0);
                } else {
                    address_intent = new Intent(context, AddEditAddressActivity.class);
                    address_intent.putExtra("type", "add");
                    address_intent.putExtra("islogin", "false");
                    startActivityForResult(address_intent, 0);
                }

                break;
            // A tap here can only arrive after GetTime's error listener has made no_network
            // clickable. It swaps the failure panel back to the spinner and reloads everything.
            case R.id.no_network:
                //没有网络点击刷新
                no_network.setVisibility(View.GONE);
                loading_view.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            // The checks run in order: login, then address id, then time slot. a_id stays empty
            // until GetAddress succeeds, and time is empty when GetTime found no usable slot.
            // Online payment goes through GetStoreMobile, which calls Submit on success; cash on
            // delivery calls Submit directly.
            case R.id.submit:
                //提交
                login_state = PreferencesUtils.getBoolean(context, "state", false);
                if (login_state) {
                    if (a_id.equals("")) {
                        Toast.makeText(context, "您还没填写地址呦", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (time.equals("")) {
                        Toast.makeText(context, "可预定时间已过，明天早点过来哟!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (payType.equals("0")) {
                        submit.setEnabled(false); // until the store lookup answers
                        GetStoreMobile();
                    } else if (payType.equals("1")) {
                        Submit();
                    }
                } else {
                    Toast.makeText(context, "您还没登录", Toast.LENGTH_SHORT).show();
                }
                break;
            // num is re-read from the displayed text instead of taken from the field. The totals
            // are redrawn even when the minimum toast shows, so at 1 the text stays 1 and the
            // amounts do not change.
            case R.id.reduce:
                //减少
                num = Integer.parseInt(product_num.getText().toString());

                if (num <= 1) {
                    Toast.makeText(context, "最少数量为1哦", Toast.LENGTH_SHORT).show();
                } else {
                    num--;
                    product_num.setText(num + "");
                }
                all_money.setText(Tools.clearZeroToNum((num * product_price) + "") + "元");
                real_money.setText("￥ " + Tools.clearZeroToNum((num * product_price + postage) + ""));
                break;
            // Example: from 2 at price 12.5, num becomes 3 and all_money shows the cleared form of
            // 37.5. real_money shows the same figure plus postage.
            case R.id.add:
                //增加
                num++;
                product_num.setText(num + "");
                all_money.setText(Tools.clearZeroToNum((num * product_price) + "") + "元");
                real_money.setText("￥ " + Tools.clearZeroToNum((num * product_price + postage) + ""));
                break;
            // A logged-out user gets the login prompt instead of the address list. A pick made in
            // that list returns with request code 1.
            case R.id.address_bar_info:
                // 查看历史地址
                login_state = PreferencesUtils.getBoolean(context, "state", false);
                if (login_state) {
                    Intent history_address = new Intent(context, AddressManageActivity.class);
                    history_address.putExtra("IsBack", true);
                    startActivityForResult(history_address, 1);
                } else {
                    ShowLoginDialog();
                }
                break;
            // GetTime disables time_text when no slot remains, which stops this case from firing.
            case R.id.time_text:
                showTimeDialog();
                // 可预定时间
                break;
            // The two bars act as a radio pair. The chosen icon gets ic_address_sign_s and the
            // other gets ic_address_sign_n, and payType records the choice for submit.
            case R.id.pay_online_bar:
                pay_online.setBackgroundResource(R.drawable.ic_address_sign_s);
                pay_local.setBackgroundResource(R.drawable.ic_address_sign_n);
                payType = "0";
                break;
            case R.id.pay_local_bar:
                pay_local.setBackgroundResource(R.drawable.ic_address_sign_s);
                pay_online.setBackgroundResource(R.drawable.ic_address_sign_n);
                payType = "1";
                break;
            // Asks for confirmation. Choosing yes finishes with clear set to true; choosing no
            // only closes the dialog.
            case R.id.cancel_dd:
                AlertDialog dlg = new AlertDialog.Builder(context).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.two_alertdialog);
                TextView tv = (TextView) window.findViewById(R.id.message);
                tv.setText("您是否清空订单?");
                TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
                cancel.setText("是");
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        Toast.makeText(ServiceOrderActivity.this, "清空订单成功", Toast.LENGTH_SHORT).show();
                        finishActivity(true);
                    }
                });
                TextView ok = (TextView) window.findViewById(R.id.negativeButton);
                ok.setText("否");
                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 结束本页
     *
     * @param flag ture 表示清空 false表示回退
     */
    public void finishActivity(boolean flag) {
        // Every exit through here reports result code 0x101, with the clear extra carrying the
        // flag. onActivityResult in this class also treats 0x101 as a signal to finish, so a chain
        // of these screens closes together.
        Intent intent = new Intent();
        intent.putExtra("clear", flag);
        setResult(0x101, intent);
        finish();
    }


    /**
     * Works like ShowLoginDialog() but appends the given action text to the message and colors the
     * login button with huangse. Both buttons dismiss; login also opens LoginActivity without
     * waiting for a result.
     */
    public void ShowLoginDialog(String str_message) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.two_alertdialog);
        TextView tv = (TextView) window.findViewById(R.id.message);
        tv.setText("您还未登录哦!登录后才能" + str_message + ".");
        TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
        cancel.setText("暂不");
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        TextView ok = (TextView) window.findViewById(R.id.negativeButton);
        ok.setTextColor(context.getResources().getColor(R.color.huangse));
        ok.setText("登录");
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Intent LoginIntent = new Intent(context, LoginActivity.class);
                context.startActivity(LoginIntent);
            }
        });
    }

    /**
     * 获取Jsondata
     */
    private void GetTime() {

        // Asks the server for this store's preparation minutes and booking window. On success it
        // fills timeList and the default time; on failure it shows the retry panel.
        RequestQueue requestQueue = Tools.getRequestQueue(this);

        String JSONDataUrl = getString(R.string.api) + "/companyOpt.do?optType=getPrepareMin" + "&mobile=" + pre.getString("phone", "") + "&companyId=" + companyId;
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, JSONDataUrl, null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Type type = new TypeToken<TimeBean>() {
                        }.getType();
                        Gson gson = new Gson();
                        TimeBean timebean = gson.fromJson(response.toString(), type);
                        // Only state "1" is used as data. Any other state shows a toast and leaves
                        // time empty, but the spinner is still hidden and the order layout
                        // revealed below.
                        if (timebean.getState().equals("1")) {
                            // Tools.HourAndMinute receives the preparation minutes plus the start
                            // and pause times cut to their first five characters, e.g. "18:30:00"
                            // becomes "18:30". A null or empty list means no slot is left today.
                            timeList = Tools.HourAndMinute(timebean.getPrepareMin(),
                                    timebean.getStartTime().substring(0, 5),
                                    timebean.getPauseTime().substring(0, 5));
                            if (timeList == null || timeList.isEmpty()) {
                                time_text.setTextColor(Color.RED);
                                time_text.setText("可预定时间已过！");
                                time_text.setEnabled(false);
                                Toast.makeText(context, "可预定时间已过，明天早点过来哟!", Toast.LENGTH_SHORT).show();
                            } else {
                                // The first slot becomes the default choice, and _position 0 is
                                // the entry TimeAdapter receives when the dialog opens.
                                _position = 0;
                                time = timeList.get(_position);
                                // Builds today's date at the slot's hour and minute, e.g. "09:15"
                                // gives 09:15:00, so it can be compared with the pause time built
                                // the same way.
                                Date current_td = new Date();
                                current_td.setHours(Integer.parseInt(time.substring(0, time.indexOf(":"))));
                                current_td.setMinutes(Integer.parseInt(time.substring(time.indexOf(":") + 1)));
                                current_td.setSeconds(0);
                                long current_long = current_td.getTime();

                                Date pause_td = new Date();
                                pause_td.setHours(Integer.parseInt(timebean.getPauseTime().substring(0, 5).substring(0, timebean.getPauseTime().substring(0, 5).indexOf(":"))));
                                pause_td.setMinutes(Integer.parseInt(timebean.getPauseTime().substring(0, 5).substring(timebean.getPauseTime().substring(0, 5).indexOf(":") + 1)));
                                pause_td.setSeconds(0);
                                long pause_long = pause_td.getTime();
                                // If even the first slot falls after the pause time, time is
                                // cleared so submit refuses the order, and time_text is disabled
                                // so no other slot can be picked. Example: pause "18:30" and first
                                // slot "19:00" give a later slot timestamp, so the order is
                                // blocked.
                                if (current_long > pause_long) {
                                    time = "";
                                    time_text.setTextColor(Color.RED);
                                    time_text.setText("可预定时间已过！");
                                    time_text.setEnabled(false);
                                    Toast.makeText(context, "可预定时间已过，明天早点过来哟!", Toast.LENGTH_SHORT).show();
                                } else {
                                    time_text.setText(time);
                                }
                            }
                        } else {
                            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                        }
                        // Reached for every state value, so once the server answers the order
                        // layout is always shown.
                        stopRefresh();
                        scroll_view.setVisibility(View.VISIBLE);
                        bottom_bar.setVisibility(View.VISIBLE);
                        order_scroll.setVisibility(View.VISIBLE);
                    }

                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the order layout and shows the failure panel. Registering the click
                // listener here is what lets a tap on no_network retry through onClick.
                order_scroll.setVisibility(View.GONE);
                no_network.setVisibility(View.VISIBLE);
                no_img.setBackgroundResource(R.drawable.load_error);
                no_net_text.setText("加载失败,请检查网络");
                loading_view.setVisibility(View.GONE);
                no_network.setOnClickListener(ServiceOrderActivity.this);
                stopRefresh();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 获取默认收货地址
     */
    private void GetAddress() {
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        String JSONDataUrl = getString(R.string.api) + "/userAddressListOpt.do?optType=getDefault" + "&mobile=" + pre.getString("phone", "");
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, JSONDataUrl, null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        AddressBean addressBean = gson.fromJson(response.toString(), AddressBean.class);
                        // State "1" switches to the filled address card and stores its id for
                        // submission. Any other state clears a_id so that submit asks for an
                        // address. The error listener is empty, so a network failure leaves the
                        // previous address on screen.
                        if (addressBean.getState().equals("1")) {
                            add_address_bar.setVisibility(View.GONE);
                            address_bar_info.setVisibility(View.VISIBLE);
                            a_id = addressBean.getUserAddressId();
                            name_text.setText(addressBean.getUserName());
                            phone_text.setText(addressBean.getMobile());
                            address_text.setText(addressBean.getAddress());
                        } else {
                            a_id = "";
                            add_address_bar.setVisibility(View.VISIBLE);
                            address_bar_info.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 提示登录对话框
     */
    public void ShowLoginDialog() {
        // Shown when a logged-out user taps the address card. The positive button only dismisses;
        // the negative one dismisses and opens LoginActivity.
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.two_alertdialog);
        TextView tv = (TextView) window.findViewById(R.id.message);
        tv.setText("您还未登录哦!登录后才能使用历史地址.");
        TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
        cancel.setText("暂不");
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        TextView ok = (TextView) window.findViewById(R.id.negativeButton);
        ok.setText("登录");
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Intent LoginIntent = new Intent(context, LoginActivity.class);
                startActivity(LoginIntent);
            }
        });
    }

    /**
     * The Handler is created while the activity is built on the main thread, so handleMessage runs
     * there. The payment thread posts its raw result string here, which keeps all post-payment
     * view changes on the main thread.
     */
    private Handler alipay_mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success this repeats the cash-on-delivery branch of Submit: it opens
                        // the confirmation screen, sets 0x101 for the caller and finishes.
                        Intent intent = new Intent(context, ServiceOrderSubmitOKActivity.class);
                        intent.putExtra("Type", "order");
                        login_state = PreferencesUtils.getBoolean(context, "state", false);
                        intent.putExtra("state", login_state);
                        intent.putExtra("Submit_OK", "yes");
                        startActivityForResult(intent, 0);
                        setResult(0x101);
                        ServiceOrderActivity.this.finish();
                        Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户中途取消
                            Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * 提交事件
     */
    private void Submit() {
        // Only online payment adds the orderType parameter; cash on delivery sends none.
        String orderTypeParam = "";
        if (payType.equals("0")) {
            orderTypeParam = "&orderType=8";
        }

        // 设置按钮为不可用 ， 不能重复提交
        submit.setEnabled(false);

        // Calendar months start at 0, so a MONTH value of 2 is written as 3 in the order time
        // below.
        calendar = Calendar.getInstance();
        // 获取当前年份
        year = calendar.get(Calendar.YEAR);
        // 获取当前月份
        month = calendar.get(Calendar.MONTH);
        // 获取当前月份的日期号码
        day = calendar.get(Calendar.DAY_OF_MONTH);

        Log.i("android", year + "-" + (month + 1) + "-" + day);

        // %20 is an encoded space between the date and the chosen slot. The slot itself, such as
        // 09:15, is appended without encoding.
        String finalTime = year + "-" + (month + 1) + "-" + day + "%20" + time;
        // The order detail is a one-element JSON list holding the commodity id, quantity and unit
        // price, all as strings. It is URL-encoded below.
        List<ServiceOrderBean> beans = new ArrayList<ServiceOrderBean>();
        ServiceOrderBean bean = new ServiceOrderBean();
        bean.setCommodityId(commodityId + "");
        bean.setNum(num + "");
        bean.setPrice(product_price + "");
        beans.add(bean);
        Gson gson = new Gson();
        String orderDetailList = gson.toJson(beans);
        Log.i("json", orderDetailList);

        RequestQueue requestQueue = Tools.getRequestQueue(this);
        String JSONDataUrl = null;
        try {
            // Remark and detail list are URL-encoded. Totle is the displayed real_money with its
            // "￥ " prefix stripped, so "￥ 25" sends 25. If encoding throws, JSONDataUrl stays
            // null.
            JSONDataUrl = getString(R.string.api) + "/orderOpt.do?optType=add&mobile="
                    + getSp().getString("phone", "") + "&companyId=" + companyId + "&userAddressListId=" + a_id + "&message=" + URLEncoder.encode(remark.getText().toString(), "utf-8") + "&finalTime=" + finalTime + "&payType=" + payType + "&Totle=" + real_money.getText().toString().replace("￥ ", "") + "&orderDetailList=" + URLEncoder.encode(orderDetailList, "utf-8") + orderTypeParam;

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        // The dialog cannot be cancelled, and together with the disabled button it keeps the order
        // from being sent twice while the request is pending.
        final Dialog progressDialog = Tools.createLoadingDialog(this, "正在下单中，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, JSONDataUrl, null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(response.toString(), StateBean.class);
                        // On success, online payment hands the server's order number to
                        // GetAlipayClientResult, and the screen stays open until Alipay answers.
                        // Cash on delivery goes straight to the confirmation screen and finishes
                        // with 0x101. Both listeners then re-enable submit.
                        if (resultBean.getState().equals("1")) {
                            if (payType.equals("0")) {
                                GetAlipayClientResult(resultBean.getOrderNum());
                            } else if (payType.equals("1")) {
                                Intent intent = new Intent(context, ServiceOrderSubmitOKActivity.class);
                                intent.putExtra("Type", "order");
                                login_state = PreferencesUtils.getBoolean(context, "state", false);
                                intent.putExtra("state", login_state);
                                intent.putExtra("Submit_OK", "yes");
                                startActivityForResult(intent, 0);
                                setResult(0x101);
                                ServiceOrderActivity.this.finish();
                                Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, resultBean.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        System.out.println("response=" + response);
                        if (progressDialog.isShowing()
                                && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // 设置按钮可用
                        submit.setEnabled(true);
                    }

                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("sorry,Error");
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
                // 设置按钮可用
                submit.setEnabled(true);
                Toast.makeText(context, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
            }
        });
        // 设置超时连接
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Only hides the spinner; callers decide which content to reveal.
     */
    public void stopRefresh() {
        loading_view.setVisibility(View.GONE);
    }

    /**
     * Any child that finishes with 0x101 (order placed, or order cleared) makes this screen finish
     * with clear set to true, passing the signal to its own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0x101) {
            finishActivity(true);
        }
    }


    /**
     * After show, the dialog's content is replaced with a fresh time_dialog, so the list is looked
     * up in the window rather than in time_view. Picking an entry updates _position, time and
     * time_text together, so the next dialog opens on that slot.
     */
    private void showTimeDialog() {
        View time_view = inflater.inflate(R.layout.time_dialog, null);
        AlertDialog dlg = new AlertDialog.Builder(context, R.style.loading_dialog).create();
        dlg.setCancelable(true);
        dlg.setView(time_view);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.time_dialog);

        time_list = (ListView) window.findViewById(R.id.list);
        time_adapter = new TimeAdapter(context, timeList, _position);
        time_list.setAdapter(time_adapter);
        time_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _position = position;
                time = timeList.get(position);
                time_text.setText(time);
                dlg.dismiss();
            }
        });
    }

    /**
     * 获取签名信息
     */
    private void GetAlipayClientResult(String outTradeNo) {

        // The charged amount is recomputed from num, product_price and postage instead of parsed
        // from real_money; e.g. 3 × 12.5 + 0 gives "37.5".
        String orderInfo = alipayUtil.getOrderInfo(context, product_name + "X" + num, product_name, outTradeNo, ((float) num * product_price + postage) + "");

        String sign = alipayUtil.sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The signature is URL-encoded, wrapped in quotes and placed between the order info and
        // the sign type.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipayUtil.getSignType();

        // PayTask.pay blocks until Alipay finishes, so it runs on a new thread. Only a Message
        // tagged SDK_PAY_FLAG carries the result back to the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                alipay_mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Runs before an online-payment order. It POSTs for the store detail and refuses the order
     * when the store's mobile equals the logged-in phone. The button disabled in onClick is
     * re-enabled on every reply, and a state other than "1" does nothing further.
     */
    private void GetStoreMobile() {

        RequestQueue requestQueue = Tools.getRequestQueue(context);
        String JSONDataUrl = getString(R.string.api) + "/companyOpt.do?optType=getDetail" + "&mobile=" + getSp().getString("phone", "") + "&companyId=" + companyId;
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, JSONDataUrl, null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        submit.setEnabled(true);
                        Gson gson = new Gson();
                        StoreDetaildBean storeDetaildBean = gson.fromJson(response.toString(), StoreDetaildBean.class);
                        if (storeDetaildBean.getState().equals("1")) {
                            if (!storeDetaildBean.getMobile().equals(getSp().getString("phone", ""))) {
                                Submit();
                            } else {
                                Toast.makeText(context, "自己的店铺不能购买下单哦！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        System.out.println("response=" + response);
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                submit.setEnabled(true);
                Toast.makeText(context, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);

    }

}
