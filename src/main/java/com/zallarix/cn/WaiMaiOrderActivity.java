/*
 * Shows the items of a delivery order, collects address, time slot and pay method, and places the
 * order with the server, paying through Alipay when online payment is chosen. onCreate reads the
 * store id, the minimum order amount and the local table names from the intent. SetData then
 * builds the item list from the local database, while GetAddress and GetTime fetch the default
 * address and the bookable slots over Volley. All clicks go through onClick. Submitting with
 * online payment first checks the store owner's mobile in GetStoreMobile; Submit then sends the
 * order, and GetAlipayClientResult hands the returned order number to Alipay on a worker thread,
 * whose result comes back through alipay_mHandler. Result codes 257 and 258 tell the caller
 * whether the order finished or the user just left, each with a clear extra.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.adapter.TimeAdapter;
import com.zallarix.cn.adapter.WaiMaiOrderAdapter;
import com.zallarix.cn.alipay.PayResult;
import com.zallarix.cn.alipay.alipayUtil;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.AddressBean;
import com.zallarix.cn.bean.SellChildBean;
import com.zallarix.cn.bean.ServiceOrderBean;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.bean.StoreDetaildBean;
import com.zallarix.cn.bean.TimeBean;
import com.zallarix.cn.db.DBhelper;
import com.zallarix.cn.db.dingnumDBManager;
import com.zallarix.cn.db.goods;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Callbacks and clicks set a_id, time and payType, and Submit reads them. realy_money_str holds
 * the total that is sent both as Totle and to Alipay.
 */
public class WaiMaiOrderActivity extends SwipeBackSherlockActivity implements View.OnClickListener {

	// orderline
	private String Tb_foods_name="dt_goods",Tb_dingNum_name="dingnum";
	private WaiMaiOrderAdapter adapter;
	private dingnumDBManager dingnumDBManager1;

	/**
	 * Maximum purchase count from the intent. onCreate saves it to preferences; when it is empty,
	 * backToActivity also calls the helper's onUpgrade.
	 */
	private String most_num;
	
	private List<SellChildBean> msellists;
	private List<goods> goods;

	private String all_money_str="";
	/**
	 * Amount shown as the delivery fee and added to the goods total in SetData and
	 * countChangedHandler. With 0, a goods total of 25.5 gives a real total of 25.5.
	 */
	private float money_str=0f;
	private boolean login_state=false;
	/**
	 * Read by both onPostResume and SetData, and cleared by whichever of them sees it true first.
	 * In onCreate, SetData clears it when the cart has items, so old_realy_money_str keeps the
	 * first total and the first onPostResume already reloads the address.
	 */
	private boolean IsFirstOpen=true;
	
	/**
	 * Minimum order amount from the intent. SetData compares it as a float with the goods total.
	 */
	private String qisongfei;
	
	private float old_realy_money_str=0f;		//用于保持原来的总额度

	
	
		@Bind(R.id.toolbar)
		Toolbar mToolbar;
		//无网络显示的区域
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
		
		@Bind(R.id.order_scroll)
		FrameLayout order_scroll;
		//底部布局
		@Bind(R.id.bottom_bar)
		LinearLayout bottom_bar;
		@Bind(R.id.so_money)
		TextView so_money;
		@Bind(R.id.submit)
		TextView submit;
		//清空订单
		@Bind(R.id.cancel_dd)
		TextView cancel_dd;
		
		//添加地址
		@Bind(R.id.add_address_bar)
		RelativeLayout add_address_bar;
		//地址信息
		@Bind(R.id.address_bar_info)
		RelativeLayout address_bar_info;
		//姓名和电话
		@Bind(R.id.name)
		TextView name_text;
		@Bind(R.id.phone)
		TextView phone_text;
		//详细地址
		@Bind(R.id.address)
		TextView address_text;
		//编辑按钮
		@Bind(R.id.edit_address)
		ImageView edit_address;
		
		//配送费
		@Bind(R.id.text_postage)
		TextView text_postage;
		
		@Bind(R.id.scroll_view)
		ScrollView scroll_view;
		//订单listview
		@Bind(R.id.order_list)
		ListViewForScrollView order_list;
		//全部额度
		@Bind(R.id.all_money)
		TextView all_money;
		//实际额度
		@Bind(R.id.real_money)
		TextView real_money;
		@Bind(R.id.remark)
		EditText remark;
		@Bind(R.id.pay_local)
		ImageView pay_local;
		@Bind(R.id.pay_online)
		ImageView pay_online;
		@Bind(R.id.pay_local_bar)
		RelativeLayout pay_local_bar;
		@Bind(R.id.pay_online_bar)
		RelativeLayout pay_online_bar;
		//预定送达时间
		@Bind(R.id.time_text)
		TextView time_text;



	private float realy_money_str;
	
	/**
	 * Server id of the chosen address. Empty means none: submit then refuses the order, and
	 * GetAddress shows the add-address bar.
	 */
	private String a_id="";
	
	private Activity context;
	private LayoutInflater inflater;

	private List<String> timeList;
	private TimeAdapter time_adapter;

	//日期变量
    private Calendar calendar = null;
    private int year;
    private int month;
    private int day;
    
    
	/**
	 * Skips the reload on resume only while IsFirstOpen is still true. Every other resume, such as
	 * returning from the address screens, refetches the default address so the shown address
	 * follows any edit.
	 */
	protected void onPostResume() {
		super.onPostResume();
		if(IsFirstOpen){
			IsFirstOpen=false;
		}else {
			GetAddress();
		}
	}
	
	/**
	 * time is the chosen slot as hour:minute text, or empty when no slot can be booked, which
	 * makes submit refuse. _position is that slot's index in timeList, passed to TimeAdapter to
	 * mark the selection.
	 */
	private String time="";
	private int _position=0;
	

	private ListView time_list;
	
	private int companyId=0;
	
	/**
	 * "0" means online payment and is the default; "1" means paying at the store. Submit adds
	 * orderType=8 only for "0", and onClick sends "0" through the store-owner check first.
	 */
	private String payType="0";
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home button leaves the same way the back key does, through backToActivity.
		switch(item.getItemId()){
			case android.R.id.home:
				backToActivity();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_order_activity);
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);

		Bundle mBundle = getIntent().getExtras();
		// getExtras() must not be null here, so the caller has to pass extras. companyId defaults
		// to 0 and qisongfei to an empty string.
		companyId=mBundle.getInt("companyId",0);
		qisongfei=mBundle.getString("qisongfei","");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		context = this;
		
		cancel_dd.setOnClickListener(this);
		refresh_btn.setOnClickListener(this);
		submit.setOnClickListener(this);
		edit_address.setOnClickListener(this);
		add_address_bar.setOnClickListener(this);
		address_bar_info.setOnClickListener(this);
		time_text.setOnClickListener(this);

		
		// These extras overwrite the field defaults and must be read before dingnumDBManager is
		// built with them.
		most_num = getIntent().getStringExtra("Most_num");
		Tb_foods_name = getIntent().getStringExtra("Tb_foods_name");
		Tb_dingNum_name = getIntent().getStringExtra("Tb_dingNum_name");
		
		dingnumDBManager1 = new dingnumDBManager(context,Tb_foods_name,Tb_dingNum_name);

		pay_local_bar.setOnClickListener(this);
		pay_online_bar.setOnClickListener(this);

		PreferencesUtils.putString(context, "most_num", most_num);//保存最大购买数
		
		// 请求数据
		onRefresh();
		
	}

	
	/**
	 * Both network requests are asynchronous, so SetData fills the list from the database before
	 * either answer arrives. The loading view is hidden only once GetTime answers.
	 */
	public void onRefresh() {
		GetAddress();   //加载地址
		GetTime();//加载可定时间
		SetData();
	}

	// 初始化数据
	public void SetData() {
		// Rebuilds the list from scratch on every call, which lets countZeroHandler call it again
		// after a quantity changes.
		msellists = new LinkedList<SellChildBean>();
		goods = dingnumDBManager1.queryGoods();
		for (int i = 0; i < goods.size(); i++) {
			// Only rows whose stored buy count is above zero become list items. The count arrives
			// as a string and is parsed with Integer.parseInt.
			int buy_num=Integer.parseInt(dingnumDBManager1.getbuynumber("postdep","5588",goods.get(i).get_id()));
			if(buy_num>0){
				SellChildBean sellChildBean = new SellChildBean();
				sellChildBean.setCommodityId(goods.get(i).get_id());
				sellChildBean.setTitle(goods.get(i).get_title());
				sellChildBean.setNowPrice(Float.parseFloat(goods.get(i).get_sell_price()));
				msellists.add(sellChildBean);
				Log.i("22", goods.get(i).get_buynumber() + "");
			}
		}

		if(msellists!=null &&msellists.size()!=0){
			adapter = new WaiMaiOrderAdapter(this, msellists,Tb_foods_name,Tb_dingNum_name);
			order_list.setAdapter(adapter);
			
			// The total comes from the database, not from msellists, so it reflects the stored
			// quantities. It is shown with the suffix 元 and parsed back from that text on the next
			// line.
			all_money_str =dingnumDBManager1.gettotalmoney("postdep","5588");
			all_money.setText(all_money_str + "元");
			
			text_postage.setText("( 含配送费 ￥"+ money_str+" )");
			
			
			// Example: all_money shows "25.5元" and money_str is 0. Stripping 元 gives 25.5, so
			// realy_money_str is 25.5. A negative sum would be clamped to 0.
			realy_money_str= Float.parseFloat(all_money.getText().toString().replace("元", ""))+money_str;
			realy_money_str=(realy_money_str<0)?0:realy_money_str;
			
			real_money.setText("￥ "+ Tools.clearZeroToNum(realy_money_str+""));
			
			//用于保持原来的总额度
			if(IsFirstOpen){
				old_realy_money_str=realy_money_str;
				IsFirstOpen=false;
			}
			
			no_network.setVisibility(View.GONE);
			// Both strings are compared as floats. A total of 18 against a minimum of 20 closes
			// the screen with result 258 and clear=false.
			if(Float.parseFloat(all_money_str)<Float.parseFloat(qisongfei)){
				Toast.makeText(this, "订单不满足最低起送价", Toast.LENGTH_SHORT).show();
				finishActivityAndRefresh(false);
			}
		}else {
			// An empty cart also ends the screen. This is how the page closes when
			// countZeroHandler reloads and no item is left.
			Toast.makeText(this, "您已经没有要点的内容呦", Toast.LENGTH_SHORT).show();
			finishActivityAndRefresh(false);
		}
	}
	
	// 关于widget的点击响应事件，switch统一处理
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.edit_address:
			// With no name shown there is no address to edit, so the address list opens with
			// request code 1. Otherwise a logged-in user edits the current address, with a_id and
			// the shown texts passed along. For a logged-out user the tap does nothing.
			if(name_text.getText().toString().equals("")){
				Intent intent=new Intent(context,AddressManageActivity.class);
				intent.putExtra("IsBack", true);
				startActivityForResult(intent, 1);
				break;
			}else {
				// 判断是否有登过录
				login_state = PreferencesUtils.getBoolean(context, "state", false);
				if (login_state) {
					Intent address_intent=new Intent(context,AddEditAddressActivity.class);
					address_intent.putExtra("type", "edit");
					address_intent.putExtra("islogin", "true");
					
					address_intent.putExtra("a_id", ""+a_id);
					
					address_intent.putExtra("name", name_text.getText().toString());
					address_intent.putExtra("phone", phone_text.getText().toString());
					address_intent.putExtra("address", address_text.getText().toString());
					
					startActivityForResult(address_intent, 0);
				}
			}
			break;
			
		case R.id.add_address_bar:
			
			// 判断是否有登过录
			login_state = PreferencesUtils.getBoolean(context, "state", false);
			if (login_state) {
				Intent address_intent=new Intent(context,AddEditAddressActivity.class);
				address_intent.putExtra("type", "add");
				address_intent.putExtra("islogin", "true");
				startActivityForResult(address_intent, 0);
			}else {
				Intent address_intent=new Intent(context,AddEditAddressActivity.class);
				address_intent.putExtra("type", "add");
				address_intent.putExtra("islogin", "false");
				startActivityForResult(address_intent, 0);
			}
			break;

		case R.id.no_network:
			// This case is reached only after GetTime's error callback makes the no-network panel
			// clickable. It reloads everything.
			no_network.setVisibility(View.GONE);
			loading_view.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		
		case R.id.submit:
		    // 判断是否有登过录
			login_state = PreferencesUtils.getBoolean(context, "state", false);
			if (login_state){
			    //判断是否勾选地址，是否可点单
	            if (a_id.equals("")) {
	                Toast.makeText(context, "您还没填写地址呦", Toast.LENGTH_SHORT).show();
	                break;
	            }else if(time.equals("")){
		        	Toast.makeText(context, "可预定时间已过，明天早点过来哟!", Toast.LENGTH_SHORT).show();
		        	break;
		        }else {
		        	if(payType.equals("0")){
		        		submit.setEnabled(false); // until the store lookup answers
			        	GetStoreMobile();
			        }else if(payType.equals("1")){
		        		// Paying at the store skips the owner check and places the order at once.
		        		Submit();
			        }
		        }
			}else{
				Toast.makeText(context, "您还没登录", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		
		case R.id.address_bar_info:
			
			// 判断是否有登过录
			login_state = PreferencesUtils.getBoolean(context, "state", false);
			if (login_state) {
				Intent history_address = new Intent(context, AddressManageActivity.class);
				history_address.putExtra("IsBack", true);
				startActivityForResult(history_address, 1);
			}else {
				Intent LoginIntent = new Intent(context, LoginActivity.class);
				startActivity(LoginIntent);
			}
			
			break;
			
		case R.id.time_text:
			showTimeDialog();
			break;

		case R.id.pay_online_bar:	//在线支付
			pay_online.setBackgroundResource(R.drawable.ic_address_sign_s);
			pay_local.setBackgroundResource(R.drawable.ic_address_sign_n);
		    // Only the two icons and payType change here; nothing is sent until submit is tapped.
		    payType="0";
			break;
			
		case R.id.pay_local_bar:	//到店支付
			pay_local.setBackgroundResource(R.drawable.ic_address_sign_s);
			pay_online.setBackgroundResource(R.drawable.ic_address_sign_n);
			payType="1";
			break;
		
		case R.id.cancel_dd:
            //弹出有是否清除订单信息
            AlertDialog dlg = new AlertDialog.Builder(context).create();
            // The custom layout is set on the window after show(), because AlertDialog builds its
            // own content when first shown and would otherwise replace it.
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.two_alertdialog);
            ((TextView) window.findViewById(R.id.message)).setText("您是否清空订单?");
            TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
            cancel.setText("是");
            cancel.setOnClickListener(new View.OnClickListener() {
                // "是" empties the cart: each good with a positive count is set back to 0 in the
                // database. The screen then closes with result 258 and clear=true.
                public void onClick(View v) {
                	dlg.dismiss();
                    //删除数据
                    goods = dingnumDBManager1.queryGoods();
                    for (int i = 0; i < goods.size(); i++) {
                    	int buy_num = Integer.parseInt(dingnumDBManager1.getbuynumber("postdep","5588",goods.get(i).get_id()));
                        if (buy_num > 0) {
                           dingnumDBManager1.addbuynumber(0, "postdep","5588", goods.get(i).get_id());
                        }
                    }
                    Toast.makeText(WaiMaiOrderActivity.this, "清空订单成功", Toast.LENGTH_SHORT).show();
                    finishActivityAndRefresh(true);
                }
            });
            TextView ok = (TextView) window.findViewById(R.id.negativeButton);
            ok.setText("否");
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
			break;

		default:
			break;
		}
	}

	// 返回键可以退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leaves through backToActivity and reports the key as handled. Any other key
		// returns false without reaching the superclass.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToActivity();
			handled = true;
		}
		return handled;
	}

	/**
	 * Leaves with result 258 and clear=false, keeping the cart. When the Most_num extra is empty,
	 * it also calls DBhelper.onUpgrade on the writable database with versions 0 to 1.
	 */
	public void backToActivity() {
		Intent intent = new Intent();
		intent.putExtra("clear", false);
		setResult(258, intent);
		finish();
		if (most_num.equals("")) {
			DBhelper helper = new DBhelper(context);
			helper.onUpgrade(helper.getWritableDatabase(), 0, 1);
		}
	}
	/**
	 * 257 marks a completed flow. onActivityResult uses it to pass a child's 257 upward with
	 * clear=true.
	 */
	public void finishActivity(boolean flag) {
		Intent intent = new Intent();
		intent.putExtra("clear", flag);
		setResult(257, intent);
		finish();
	}
	/**
	 * 258 is the plain exit code that backToActivity also sets; flag becomes the clear extra.
	 */
	public void finishActivityAndRefresh(boolean flag) {
		Intent intent = new Intent();
		intent.putExtra("clear", flag);
		setResult(258, intent);
		finish();
	}
	
	
	/**
	 * 加载可预定时间
	 */
	private void GetTime() {
		// Asks for the bookable slots of store companyId for the saved phone number. The success
		// callback, not the request itself, reveals the order views and hides the loading view.
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		String JSONDataUrl = getString(R.string.api)+"/companyOpt.do?optType=getPrepareMin&mobile="+pre.getString("phone", "")+"&companyId="+companyId;
		System.out.println("response=" + JSONDataUrl);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A TypeToken of a plain class yields the same Type as TimeBean.class.
						Type type = new TypeToken<TimeBean>() {}.getType();
						Gson gson = new Gson();
						TimeBean timebean = gson.fromJson(response.toString(), type);
						if (timebean.getState().equals("1")) {
							
							// Tools.HourAndMinute builds the slots from the prepare minutes and
							// the first five characters of the start and pause times; for example
							// "09:00:00" becomes "09:00".
							timeList=Tools.HourAndMinute(timebean.getPrepareMin(), timebean.getStartTime().substring(0, 5), timebean.getPauseTime().substring(0, 5));
							
							
							if(timeList==null || timeList.isEmpty()){
								time_text.setTextColor(Color.RED);
								time_text.setText("可预定时间已过！");
								time_text.setEnabled(false);
								Toast.makeText(context, "可预定时间已过，明天早点过来哟!", Toast.LENGTH_SHORT).show();
							}else {
								// The first slot becomes the default choice, provided it is not
								// past the pause time.
								_position=0;
								time=timeList.get(0);
								
								//判断当前时间是否已过停单时间
								
								 //获取当前时分
							    Date current_td = new Date();
							    // The slot's hour and minute are set on today's date, so the two
							    // instants differ only in time of day. For example, a first slot
							    // of 21:30 and a pause time of 21:00 give current_long >
							    // pause_long, which closes booking for today.
							    current_td.setHours(Integer.parseInt(time.substring(0, time.indexOf(":"))));
							    current_td.setMinutes(Integer.parseInt(time.substring(time.indexOf(":")+1)));
							    current_td.setSeconds(0);		//设置秒
								long current_long=current_td.getTime();
								
								
								//获取停单时分
								Date pause_td = new Date();
								pause_td.setHours(Integer.parseInt(timebean.getPauseTime().substring(0, 5).substring(0,timebean.getPauseTime().substring(0, 5).indexOf(":"))));
								pause_td.setMinutes(Integer.parseInt(timebean.getPauseTime().substring(0, 5).substring(timebean.getPauseTime().substring(0, 5).indexOf(":")+1)));
								pause_td.setSeconds(0);		//设置秒
								long pause_long=pause_td.getTime();
								
							    if(current_long>pause_long){
							    	time="";
							    	time_text.setTextColor(Color.RED);
									time_text.setText("可预定时间已过！");
									time_text.setEnabled(false);
									Toast.makeText(context, "可预定时间已过，明天早点过来哟!", Toast.LENGTH_SHORT).show();
								}else {
									time_text.setText(time);
								}
							}
						}else {
							Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
						}
						// The page is shown whatever state the server returned. Only a failed
						// request shows the no-network panel instead.
						scroll_view.setVisibility(View.VISIBLE);
						bottom_bar.setVisibility(View.VISIBLE);
						order_scroll.setVisibility(View.VISIBLE);
						stopRefresh();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// On failure the no-network panel replaces the order view and is made
						// clickable, so a tap goes to the no_network case of onClick.
						order_scroll.setVisibility(View.GONE);
						no_network.setVisibility(View.VISIBLE);
						no_img.setBackgroundResource(R.drawable.load_error);
						no_net_text.setText("加载失败,请检查网络");
						loading_view.setVisibility(View.GONE);
						no_network.setOnClickListener(WaiMaiOrderActivity.this);
						stopRefresh();
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * 加载用户默认地址
	 */
	private void GetAddress() {
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		// Asks for the user's default address. State "1" fills the info bar and a_id; any other
		// state clears a_id and shows the add bar. A failed request changes nothing, so the
		// previous address stays.
		String JSONDataUrl = getString(R.string.api)+"/userAddressListOpt.do?optType=getDefault&mobile="+pre.getString("phone", "");
		System.out.println("response=" + JSONDataUrl);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						AddressBean addressBean = gson.fromJson(response.toString(), AddressBean.class);
						if(addressBean.getState().equals("1")){
							add_address_bar.setVisibility(View.GONE);
							address_bar_info.setVisibility(View.VISIBLE);
							a_id=addressBean.getUserAddressId();
							name_text.setText(addressBean.getUserName());
							phone_text.setText(addressBean.getMobile());
							address_text.setText(addressBean.getAddress());
						}else {
							a_id="";
							add_address_bar.setVisibility(View.VISIBLE);
							address_bar_info.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		requestQueue.add(jsonObjectRequest);
	}
	
	/**
	 * 	提交信息
	 */
	private StateBean resultBean ;
	private void Submit() {
		// orderType=8 is appended only for online payment. Disabling submit until a callback runs
		// keeps one tap to one order request.
		String orderTypeParam="";
		if(payType.equals("0")){
			orderTypeParam="&orderType=8";
		}
		submit.setEnabled(false);
		
		// Calendar.MONTH counts from 0, hence month + 1. finalTime joins today's date and the
		// chosen slot with %20, an encoded space, because it goes into the URL without further
		// encoding.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		Log.i("android", year + "-" + (month + 1) + "-" + day);
		
		goods = dingnumDBManager1.queryGoods();
		
		String finalTime=(year + "-" + (month + 1) + "-" + day)+"%20"+time;
		
		List<ServiceOrderBean> list = new ArrayList<ServiceOrderBean>();
		// Each good with a positive count becomes commodityId, num and price strings. Gson then
		// turns the list into the JSON array sent as orderDetailList.
		for (int i = 0; i < goods.size(); i++) {
			int buy_num=Integer.parseInt(dingnumDBManager1.getbuynumber("postdep","5588",goods.get(i).get_id()));
			if(buy_num>0){
				ServiceOrderBean orderBean = new ServiceOrderBean();
				orderBean.setCommodityId(""+goods.get(i).get_id());
				orderBean.setNum(""+buy_num);
				orderBean.setPrice(""+goods.get(i).get_sell_price());
			    list.add(orderBean);
			}
		}
		Gson gson = new Gson();
		String orderDetailList = gson.toJson(list);
		Log.i("json", orderDetailList);
		String JSONDataUrl=null;
		try {
			// Everything travels as query parameters of a single GET. The remark and the JSON are
			// encoded as UTF-8, and Totle carries realy_money_str.
			JSONDataUrl = getString(R.string.api)+"/orderOpt.do?optType=add&mobile="+getSp().getString("phone", "")+"&companyId="+companyId+"&userAddressListId="+a_id+"&message="+URLEncoder.encode(remark.getText().toString(),"utf-8")
					+"&finalTime="+finalTime+"&payType="+payType+"&Totle="+realy_money_str+"&orderDetailList="+URLEncoder.encode(orderDetailList,"utf-8")+orderTypeParam;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		// The loading dialog cannot be cancelled, so the user waits for the server's answer.
		Dialog progressDialog = Tools.createLoadingDialog(this, "正在下单中，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        
        
		System.out.println("response=" + JSONDataUrl);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						resultBean = gson.fromJson(response.toString(), StateBean.class);
						// On success, online payment continues to Alipay with the server's order
						// number and the screen stays open. Paying at the store instead opens the
						// success screen, sets result 257 and finishes.
						if(resultBean.getState().equals("1")){
							
						    //如果是online支付的，签名
						    if(payType.equals("0")){
                                GetAlipayClientResult(resultBean.getOrderNum());
                            }else if(payType.equals("1")){
                                
                                Intent intent = new Intent(context, WaiMaiOrderSubmitOKActivity.class);
                                intent.putExtra("Tb_foods_name", Tb_foods_name);
                                intent.putExtra("Tb_dingNum_name", Tb_dingNum_name);
                                intent.putExtra("Type", "order");
                                login_state = PreferencesUtils.getBoolean(context, "state", false);
                                intent.putExtra("state",login_state);
                                intent.putExtra("Submit_OK", "yes");
                                startActivityForResult(intent, 0);
                                setResult(257);
                                finish();
                                Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();
                                
                            }
							
						}else {
							Toast.makeText(context, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
						}
						System.out.println("response=" + response);
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}
						submit.setEnabled(true);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("sorry,Error");
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}
						submit.setEnabled(true);
						Toast.makeText(context, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
					}
				});

        //设置超时时间为20秒
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonObjectRequest);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child returning 257 closes this screen too, with result 257 and clear=true. Other
		// codes leave it open, and onPostResume reloads the address.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==257){
			finishActivity(true);
		}
	}

	// 显示dialog对话框
	private void showTimeDialog() {
		
		// timeList is the list GetTime built. Picking a slot stores its index and text, shows it
		// and closes the dialog.
		View time_view = inflater.inflate(R.layout.time_dialog, null);

		final AlertDialog dlg = new AlertDialog.Builder(context,R.style.loading_dialog).create();
		dlg.setCancelable(true);
		dlg.setView(time_view);
		dlg.show();
		
		Window window = dlg.getWindow();
		window.setContentView(R.layout.time_dialog);

		time_list = (ListView) window.findViewById(R.id.list);
		
		time_adapter=new TimeAdapter(context, timeList,_position);
		time_list.setAdapter(time_adapter);
		
		time_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				_position=position;
				time=timeList.get(position);
				time_text.setText(time);
				dlg.dismiss();
			}
		});
		
	 }
	/**
	 * Called from both GetTime callbacks; GetAddress never touches the loading view.
	 */
	public void stopRefresh() {
		loading_view.setVisibility(View.GONE);
	}
	
	
	/**
	 * 签名并跳到支付宝页面
	 * @param resultOrderNum
	 */
	private void GetAlipayClientResult(String resultOrderNum) {
		// companyName from the intent is passed twice to getOrderInfo, with realy_money_str as the
		// amount. The signature is URL-encoded and appended in quotes, followed by the sign type.
		Bundle mBundle = getIntent().getExtras();
		String companyName=mBundle.getString("companyName","");
		String orderInfo = alipayUtil.getOrderInfo(WaiMaiOrderActivity.this.context,companyName,companyName, resultOrderNum, realy_money_str+"");
		String sign = alipayUtil.sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		/**
		 * 订单信息加上签名
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + alipayUtil.getSignType();
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
		// result string is then posted to alipay_mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WaiMaiOrderActivity.this.context);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo );
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				WaiMaiOrderActivity.this.alipay_mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created as a field, this handler binds to the looper of the thread that constructs the
	 * activity, so payment results are handled there rather than on the pay thread.
	 */
	private Handler alipay_mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String memo=payResult.getMemo();
				Log.i("resultInfo", memo+resultInfo);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Only 9000 counts as paid: it opens the success screen, returns 257 and
					// finishes. 8000, 6001 and any other status only show a toast and keep the
					// screen open.
					Intent intent3 = new Intent(WaiMaiOrderActivity.this.context, WaiMaiOrderSubmitOKActivity.class);
					intent3.putExtra("Tb_foods_name", Tb_foods_name);
					intent3.putExtra("Tb_dingNum_name", Tb_dingNum_name);
					intent3.putExtra("Type", "order");
					login_state = PreferencesUtils.getBoolean(WaiMaiOrderActivity.this.context, "state", false);
					intent3.putExtra("state",login_state);
					intent3.putExtra("Submit_OK", "yes");
					startActivityForResult(intent3, 0);
					setResult(257);
					finish();
					Toast.makeText(WaiMaiOrderActivity.this.context, "下单成功",0).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(WaiMaiOrderActivity.this.context, "支付结果确认中",0).show();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					Toast.makeText(WaiMaiOrderActivity.this.context, "支付取消",0).show();
				} else{
					// 其他值判断为支付失败
					Toast.makeText(WaiMaiOrderActivity.this.context, "支付失败", 0).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	// 订单数量变化后刷新总额
	public Handler countChangedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Recomputes the totals the same way SetData does, without rebuilding the list. Any
			// exception is only printed.
			try {
				adapter.notifyDataSetChanged();
				all_money_str =dingnumDBManager1.gettotalmoney("postdep","5588");
				all_money.setText(all_money_str + "元");
				text_postage.setText("( 含配送费 ￥"+ money_str+" )");
				realy_money_str= Float.parseFloat(all_money.getText().toString().replace("元", ""))+money_str;
				realy_money_str=(realy_money_str<0)?0:realy_money_str;
				real_money.setText("￥ "+ Tools.clearZeroToNum(realy_money_str+""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 重新加载订单数据
	public Handler countZeroHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// SetData rebuilds the list, and it closes the screen if no item is left or the
				// total falls below the minimum.
				SetData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * 判断是否自己的店铺
	 */
	private void GetStoreMobile() {
		
		// Posts for the store details and re-enables submit as soon as any answer arrives. The
		// order goes ahead only when the store's mobile differs from the saved phone; a state
		// other than "1" ends without a message.
		RequestQueue requestQueue = Tools.getRequestQueue(context);
		String JSONDataUrl = getString(R.string.api) + "/companyOpt.do?optType=getDetail&mobile="+getSp().getString("phone", "")+"&companyId="+companyId;
		System.out.println("response=" + JSONDataUrl);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						submit.setEnabled(true);
						Gson gson = new Gson();
						StoreDetaildBean storeDetaildBean = gson.fromJson(response.toString(), StoreDetaildBean.class);
						if (storeDetaildBean.getState().equals("1")) {
					    	if(!storeDetaildBean.getMobile().equals(getSp().getString("phone", ""))){
								Submit();
							}else {
								Toast.makeText(context, "自己的店铺不能购买下单哦！", Toast.LENGTH_SHORT).show();
							}
						}
						
						System.out.println("response=" + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						submit.setEnabled(true);
						Toast.makeText(context, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
					}
				});

		requestQueue.add(jsonObjectRequest);
	}
}
