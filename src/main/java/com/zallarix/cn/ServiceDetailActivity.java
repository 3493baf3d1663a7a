/*
 * Shows the detail page of one bookable service. onCreate reads the commodity and company ids from
 * the launching intent and prepares the QQ and WeChat share clients. It then builds one list from
 * a top header (picture gallery and name), a placeholder row for the sticky price bar, and a
 * footer (reviews, rating rings, licences, hours, phone and address), and starts loading through
 * onRefresh. Loading runs as a chain of Volley requests: BindList fills the page from the service
 * detail and then fires getYyTime, which decides whether the order button works, and
 * BindCommentList, which fills the reviews and ends the loading state through stopRefresh. The
 * menu, the click handlers and the share paths all read the fields that chain leaves behind
 * (detailBean, companyId, isCollection, certificationState, share_content). The menu stays hidden
 * until loading ends.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cocosw.bottomsheet.BottomSheet;
import com.zallarix.cn.adapter.OrderEvaluationAdapter;
import com.zallarix.cn.adapter.ShopGalleryAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.CommentBean;
import com.zallarix.cn.bean.CommentBeans;
import com.zallarix.cn.bean.ServiceDetailBean;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.bean.YyTimeBean;
import com.zallarix.cn.scrollviewtricks.ObservableListView;
import com.zallarix.cn.scrollviewtricks.StickyListViewCallbacks;
import com.zallarix.cn.scrollviewtricks.StickyListViewGlobalLayoutListener;
import com.zallarix.cn.util.DownloadBitmap;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.FlowIndicator;
import com.zallarix.cn.view.ListViewForScrollView;
import com.zallarix.cn.view.PicGallery;
import com.zallarix.cn.view.RoundProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

/**
 * 服务详情
 */
public class ServiceDetailActivity extends SwipeBackSherlockActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
	/**
	 * Holds this activity; the request callbacks and the share code use it as their Context.
	 */
	private Activity context;
	/**
	 * Stays null until the first successful detail response. The submit, phone, licence and share
	 * handlers read it, and those controls only become reachable after loading.
	 */
	private ServiceDetailBean detailBean;
	
	private DisplayMetrics dm;
	/**
	 * Comes from the launching intent (default 0) and goes into every request URL, the order
	 * intent and the share link.
	 */
	private int commodityId;//商品id
	/**
	 * Starts as the intent extra and is replaced by the server's companyId once the detail loads.
	 * The store menu, the favourite request, the working-time request and the order intent use it.
	 */
	private int companyId;//店铺id
	private String productName;//商品名称
	private TextView name;//商品名称
	//评价列表和气泡
	private ListViewForScrollView list;
	private RoundProgressBar  time_progress_bar;
	private RoundProgressBar  quality_progress_bar;
	private RoundProgressBar  attitude_progress_bar;
	
	//点击
	@Bind(R.id.submit) TextView submit;
	
	//服务介绍
	private RelativeLayout more_evaluation,business_license_btn,business_jyxkz_btn,service_phone_btn;
	private View more_evaluation_line,list_top_line,business_license_line,business_jyxkz_line;
	private TextView introduce;
	private TextView time;
	private TextView needTime;
	private TextView address;
	private TextView phone;
	
	private TextView business_license_text;
	
	/**
	 * Re-read from the "state" preference on every click that needs a login, so a login made in
	 * another screen counts at once.
	 */
	private boolean login_state;
	public QQAuth mQQAuth;
	private QQShare mQQShare = null;
	private int mExtarFlag = 0;
	private Tencent mTencent;
	private IWXAPI api;
	private TextView judgmentNum,judgmentNum_bar;
	/**
	 * Row size of mPlaceholderView. Its height is m_height, worked out in onCreate.
	 */
	AbsListView.LayoutParams lp;//ListView每行的参数
	StickyListViewCallbacks mCallbacks;//也相当与listview的每个条目的布局,但不同的是它的view是浮于listview的上方
	private FrameLayout m_shop_gralley_pic;
	private PicGallery mGallery;
	private FlowIndicator mMyView;
	private MenuItem menu_store;
    private MenuItem menu_like;
    private MenuItem menu_share;
    /**
     * Time of the last accepted tap in the share sheet. Share targets 0–3 ignore a tap that comes
     * within 500 ms of it.
     */
    private long lastClick=0;
	
	/**
	 * Copied from the detail response. The value 3 is treated as "shop resting". getYyTime also
	 * sets it to 3 when the current time falls outside working hours.
	 */
	private int certificationState;//店铺状态
	/**
	 * Built in BindList from the old and new prices. It is reused as the WeChat description, the
	 * QQ summary and the SMS body.
	 */
	private String share_content;
	/**
	 * Set from the detail response and flipped only after the server confirms a favourite change.
	 * It picks both the request type and the heart icon.
	 */
	private boolean isCollection = false;//是否已收藏
	
	/**
	 * Filled on a background thread by ShareFriend, then recycled once the thumbnail has been made
	 * from it.
	 */
	private Bitmap bmp;
	 /* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // The item ids 0, 1 and 2 are the cases handled in onOptionsItemSelected.
	    menu.add(0, 0, 0, "店铺").setIcon(R.drawable.ic_action_bar_store_)
	    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    menu.add(0, 1, 0, "喜欢").setIcon(R.drawable.ic_action_bar_like)
	    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    menu.add(0, 2, 0, "分享").setIcon(R.drawable.ic_action_bar_share)
	    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    
	    
	    
	    // getItem reads by position, so these lookups depend on the add order above.
	    menu_store = menu.getItem(0);
	    menu_like = menu.getItem(1);
	    menu_share = menu.getItem(2);
	    
	    // All three actions stay hidden until stopRefresh runs. The user cannot open the store,
	    // favourite or share before the data has arrived.
	    menu_store.setVisible(false);
	    menu_like.setVisible(false);
	    menu_share.setVisible(false);
	    return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	    	// Store item: opens the store page for the current companyId.
	    	case 0:
				Intent intent = new Intent(context, StoreDetailServiceActivity.class);
				intent.putExtra("companyId", companyId);
	    		// Started for a result so that onActivityResult can pass result code 0x0101 back
	    		// up the stack.
	    		context.startActivityForResult(intent, 0);
	    		break;
			case 1:
				login_state = PreferencesUtils.getBoolean(context, "state", false);
				//验证是否登录
				if(login_state){
					// A companyId of 0 means neither the intent nor a response has supplied one
					// yet.
					if(companyId != 0){
						setCollection(companyId);
				        
					}else{
						Toast.makeText(context, "数据还没加载完哦，亲", Toast.LENGTH_SHORT).show();;
					}
				}else{
					// Not logged in: goes to the login screen instead. A later tap re-reads the
					// preference.
					Intent login_intent = new Intent(context, LoginActivity.class);
					startActivity(login_intent);
				}
				break;
			case 2:
				// Share item: a grid bottom sheet whose entries and click handling come from
				// getShareActions.
				BottomSheet sheet = getShareActions(
						new BottomSheet.Builder(this)
						.grid()
						.title("分享到... "))
						.build();
				sheet.show();
				break;
			case android.R.id.home:
				  finish();
				break;
	        default:
	            break;
	    }
	    // Every case, home included, still falls through to the superclass handler, and its result
	    // is returned.
	    return super.onOptionsItemSelected(item);
	}

	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.service_detail_activity);
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		
		context = this;
		// getExtras() is read directly, so this activity has to be started with an extras bundle
		// carrying these keys. Missing keys give "", 0 and 0.
		productName = getIntent().getExtras().getString("product_name","");
		commodityId = getIntent().getExtras().getInt("commodityId",0);
		companyId = getIntent().getExtras().getInt("companyId",0);//获取服务者ID
		
		// mTencent is the client used by shareToQQ and shareToQQzone. The WeChat API object is
		// registered once here so ShareFriend can send requests later.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mQQShare = new QQShare(ServiceDetailActivity.this, mQQAuth.getQQToken());
		
		api = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID", true); 
		api.registerApp("YOUR_WX_APP_ID");
		fb = FinalBitmap.create(this);
		
		
		
		// Height of the placeholder row comes from screen sizes saved in preferences. A width of
		// 720 or less gives 120, a height of exactly 1800 (with a wider screen) gives 150, and
		// anything else gives 180. For example, 1080×1920 gives 180. Missing preferences read as
		// 0, which gives 120.
		int widthPixels = PreferencesUtils.getInt(context, "widthPixels",0);
		int heightPixels = PreferencesUtils.getInt(context, "heightPixels",0);
		int m_height = 180;
		if(widthPixels<=720){
			m_height = 120;
		}else{
			if(heightPixels == 1800){
				m_height = 150;
			}
		}
        // The placeholder is an empty list row that holds the place of the sticky bar. The
        // callbacks get the sticky view, this placeholder and the list together.
        mPlaceholderView = new View(this);
        lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, m_height);
        mPlaceholderView.setLayoutParams(lp);
        mCallbacks = new StickyListViewCallbacks(mStickyView, mPlaceholderView, shop_List);
        shop_List.setCallbacks(mCallbacks);
        
        
        
        
        
		// Filled with the real display size. BindList later sizes the gallery from dm.widthPixels.
		dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		//概览
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.service_long_pic_top_bar, null);
		
		//服务图片区域
		m_shop_gralley_pic = (FrameLayout)view.findViewById(R.id.m_shop_gralley_pic);
		//广告轮播
		mGallery = (PicGallery) view.findViewById(R.id.home_gallery);
		mMyView = (FlowIndicator) view.findViewById(R.id.myView);
		name = (TextView)view.findViewById(R.id.name);
		//底部评价和服务介绍
		View bottom_view = inflater.inflate(R.layout.service_detail_bottom_bar, null);
		//评价
		list = (ListViewForScrollView)bottom_view.findViewById(R.id.list);
		more_evaluation = (RelativeLayout)bottom_view.findViewById(R.id.more_evaluation);//更多评价
		more_evaluation_line = bottom_view.findViewById(R.id.more_evaluation_line);//更多评价line
		list_top_line = bottom_view.findViewById(R.id.list_top_line);
		
		business_license_btn = (RelativeLayout)bottom_view.findViewById(R.id.business_license_btn);//营业执照
		business_license_line = bottom_view.findViewById(R.id.business_license_line);
		business_jyxkz_btn = (RelativeLayout)bottom_view.findViewById(R.id.business_jyxkz_btn);//经营许可证
		business_jyxkz_line = bottom_view.findViewById(R.id.business_jyxkz_line);
		business_license_text = (TextView)bottom_view.findViewById(R.id.business_license_text);
		
		service_phone_btn = (RelativeLayout)bottom_view.findViewById(R.id.service_phone_btn);//联系电话
		
		//商品介绍
		introduce = (TextView)bottom_view.findViewById(R.id.introduce);//介绍
		
		//营业时间，店铺电话，地址
		time = (TextView)bottom_view.findViewById(R.id.time);
		needTime = (TextView)bottom_view.findViewById(R.id.needTime);
		judgmentNum = (TextView)bottom_view.findViewById(R.id.judgmentNum);
		judgmentNum_bar = (TextView)bottom_view.findViewById(R.id.judgmentNum_bar);
		phone = (TextView)bottom_view.findViewById(R.id.phone);
		address = (TextView)bottom_view.findViewById(R.id.address);
		//评价气泡图
		quality_progress_bar = (RoundProgressBar)bottom_view.findViewById(R.id.quality_progress_bar);
		attitude_progress_bar = (RoundProgressBar)bottom_view.findViewById(R.id.attitude_progress_bar);
		time_progress_bar = (RoundProgressBar)bottom_view.findViewById(R.id.time_progress_bar);
		
		
		// Header order matters: the top section comes first, then the placeholder right below it,
		// and the page body goes in as a footer.
		shop_List.addHeaderView(view);
		shop_List.addHeaderView(mPlaceholderView);
    	shop_List.addFooterView(bottom_view);
		
    	//1. 设置下拉刷新监听
     	mSwipeLayout.setOnRefreshListener(this);
     	//2. 设置下拉进度的主题颜色
     	mSwipeLayout.setColorSchemeResources(
     			R.color.action_bar_bg,
     			R.color.red,
     			R.color.text_color_gray);
     	// Starts the first load directly. The pull-to-refresh listener is set above so later pulls
     	// take the same path.
     	onRefresh();
     	
     	//更多客户评价
     	more_evaluation.setOnClickListener(this);
     	service_phone_btn.setOnClickListener(this);
		
		
		
		
	}
	
	
	
	/* (non-Javadoc)
	 * @see android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		// Any exception from building the request is only printed. The page then stays on its
		// loading view.
		try {
			//加载主数据
			BindList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Bind(R.id.sticky)LinearLayout mStickyView;
	private View mPlaceholderView;
	
	/**
	 * 绑定主数据
	 * @throws java.io.UnsupportedEncodingException 
	 */
	private void BindList() throws UnsupportedEncodingException{
		// Each call, retries included, uses the app's one request queue.
		RequestQueue requestQueue = Tools.getRequestQueue(context);
		
		// Parameters travel in the query string of a POST with no body. The phone number comes
		// from getSp().
		String JSONDataUrl = getString(R.string.api)+ "/commodityOpt.do?optType=getFuWuDetail&mobile="+getSp().getString("phone", "")+"&commodityId="+commodityId;
		System.out.println("response="+JSONDataUrl);
		
		
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,JSONDataUrl,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	
                    	Gson gson = new Gson();
                    	// The whole JSON object is mapped onto ServiceDetailBean.
                    	detailBean = gson.fromJson(response.toString(), ServiceDetailBean.class);
                    	
                    	// Only state "1" fills the page. Any other state leaves every view as it
                    	// was.
                    	if(detailBean != null && detailBean.getState().equals("1")){
                    		//商品分享内容
                    		share_content = "原价￥"+Tools.clearZeroToNum(detailBean.getOldPrice()+"")+"，现立减￥"+Tools.clearZeroToNum((detailBean.getOldPrice()-detailBean.getNowPrice())+"")+"。 【示例应用】，让一切服务外卖上门！";
                    		
                    		
                    		// The server value replaces the intent extra here, before getYyTime
                    		// reads it.
                    		companyId = detailBean.companyId;
                    		isCollection = detailBean.hasCollection;
                    		// The heart icon is set to match the stored favourite state.
                    		if(isCollection){
                    			menu_like.setIcon(R.drawable.ic_action_bar_like_s);
                    		}else{
                    			menu_like.setIcon(R.drawable.ic_action_bar_like);
                    		}
                    		//绑定数据
                    		name.setText(productName);
                    		now_price.setText(Tools.clearZeroToNum(detailBean.getNowPrice()+"")+"元");
                    		old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线 
                    		old_price.getPaint().setAntiAlias(true);//抗锯齿
                    		old_price.setText(Tools.clearZeroToNum(detailBean.getOldPrice()+""));
                    		
                    		
                    		//底部现价
                    		total_price.setText(Tools.clearZeroToNum(detailBean.getNowPrice()+"")+"元");
                    		num.setText("月销: " + detailBean.getNum());
                    		// The struck-through old price is hidden when there is no discount.
                    		if(detailBean.getNowPrice() == detailBean.getOldPrice()){
                    			old_price.setVisibility(View.GONE);
                    		}
                    		//绑定描述
                    		introduce.setText(detailBean.getIntr());
                    		
                    		//绑定营业时间等
                    		time.setText("营业时间: "+detailBean.getStartTime().substring(0, 5)+"~"+detailBean.getPauseTime().substring(0, 5));
                    		needTime.setText("服务耗时: "+detailBean.getNeedTime()+"分钟");
                    		
                    		//绑定电话，地址
                    		phone.setText(detailBean.getTelphone());
                    		address.setText(detailBean.getAddressShi()+detailBean.getAddressXian()
                    				+detailBean.getCompanyAddress()
                    				);
                    		
                    		//营业执照
                    		if(detailBean.getYyzzPic() != null && !detailBean.getYyzzPic().equals("")){
                    			business_license_btn.setOnClickListener(ServiceDetailActivity.this);
                    		}else{
                    			business_license_btn.setVisibility(View.GONE);
                    			business_license_line.setVisibility(View.GONE);
                    		}
                    		
                    		if(detailBean.getJyskzPic() != null && !detailBean.getJyskzPic().equals("")){
                    			business_jyxkz_btn.setOnClickListener(ServiceDetailActivity.this);
                    		}else{
                    			business_jyxkz_btn.setVisibility(View.GONE);
                    			business_jyxkz_line.setVisibility(View.GONE);
                    		}
                    		
                    		
                    		//===============长图部分=================================
                    		
                    		

                    		//首页轮播部分
                    		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    		// The gallery is as wide as the screen and two-thirds as tall. For
                    		// example, a width of 1080 gives a height of 720.
                    		sp_params.width = dm.widthPixels;
                    		sp_params.height = dm.widthPixels*2/3;
                            //设置图片高度
                    		m_shop_gralley_pic.setLayoutParams(sp_params);
                    		
                    		// Each non-empty picture path becomes a full URL followed by ";". With
                    		// two pictures, "a;b;" splits into ["a", "b"].
                    		StringBuilder longImage_str = new StringBuilder();
                    		if(detailBean.getPic1() != null && !detailBean.getPic1().equals("")){
                    			longImage_str.append(getString(R.string.api)+detailBean.getPic1()+";");
                    		}
                    		if(detailBean.getPic2() != null && !detailBean.getPic2().equals("")){
                    			longImage_str.append(getString(R.string.api)+detailBean.getPic2()+";");
                    		}
                    		if(detailBean.getPic3() != null && !detailBean.getPic3().equals("")){
                    			longImage_str.append(getString(R.string.api)+detailBean.getPic3()+";");
                    		}
                				
                		    // split drops the trailing empty entry. With no pictures, "" splits
                		    // into a single empty string, so the length is 1.
                		    String[] array = longImage_str.toString().split(";");  
                		    ShopGalleryAdapter mGalleryAdapter = new ShopGalleryAdapter(context, array);
                		    
                		    // The page dots are hidden for one picture or none, and otherwise get
                		    // one dot per adapter item.
                		    if(array.length <=1){
                		    	mMyView.setVisibility(View.INVISIBLE);
                		    }else{
                		    	 mMyView.setCount(mGalleryAdapter.getCount());
                		    }
                           
                		    mGallery.setAdapter(mGalleryAdapter);
                    	    // Keeps the dot indicator on the same position as the gallery.
                    	    mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                         	@Override
                         	public void onItemSelected(AdapterView<?> parent, View v,
                         			int position, long id) {
                             	    mMyView.setSeletion(position);
                         		   }
	                    	 @Override
	                    	 public void onNothingSelected(AdapterView<?> parent) {
	                    	 	}
	                    	});
                    		
                
                    		// The list has no rows of its own. It only carries the header,
                    		// placeholder and footer views added in onCreate.
                    		shop_List.setAdapter(null);
                            // The global layout listener for the sticky bar is attached only on
                            // Honeycomb and later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                shop_List.getViewTreeObserver().addOnGlobalLayoutListener(
                                		 new StickyListViewGlobalLayoutListener(mStickyView,
                                         mPlaceholderView,
                                         shop_List, mCallbacks));
                            }
                            
                            // Copied before getYyTime runs, because getYyTime both reads and may
                            // overwrite it.
                            certificationState = detailBean.certificationState;
                            
                            
                            // Both follow-up requests start at once and finish in either order.
                            // Only BindCommentList ends the loading state.
                            getYyTime();
                    		
                    		//===============评价部分=================================
                    		try {
								BindCommentList(detailBean.getCompanyId());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
                    		
                    	}
                        System.out.println("response="+response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        
                    	// load_num starts at 1, so a failure at 1, 2, 3 or 4 retries through
                    	// onRefresh. The failure that finds 5 shows the error panel. That makes
                    	// five requests in all.
                    	if(load_num<5){
                			load_num++;
                			onRefresh();
                		}else{
                			main_view.setVisibility(View.GONE);
    						no_network.setVisibility(View.VISIBLE);
    						
    						no_img.setBackgroundResource(R.drawable.load_error);
    						no_net_text.setText("加载失败,请检查网络");
    						loading_view.setVisibility(View.GONE);
    						// Tapping the error panel retries through onClick, which resets
    						// load_num.
    						no_network.setOnClickListener(ServiceDetailActivity.this);
    						stopRefresh();
                		}
                    }
                });
		requestQueue.add(jsonObjectRequest);
	}
	
	private void BindCommentList(int companyId) throws UnsupportedEncodingException{
		
		RequestQueue requestQueue = Tools.getRequestQueue(context);
		
		// Asks for page 1 with a page size of 10000 so all reviews come in one response.
		String JSONDataUrl = getString(R.string.api)+ "/judgmentOpt.do?optType=getListForCommodity&mobile="
				+getSp().getString("phone", "")+"&page=1&pageSize=10000&commodityId="+commodityId;
		System.out.println("response="+JSONDataUrl);
		
		// The TypeToken keeps the full generic type for Gson, so judgmentList maps to a list of
		// CommentBean.
		final Type m_type = new TypeToken<CommentBeans>(){}.getType();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,JSONDataUrl,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	Gson gson = new Gson();
         				CommentBeans commentBeans = gson.fromJson(response.toString(), m_type);
         				judgmentNum.setText("(评价: "+commentBeans.judgmentNum+"条)");
         				judgmentNum_bar.setText("查看全部"+commentBeans.judgmentNum+"条评价");
         				// No reviews hides the list, the "more" link and both dividers. One to
         				// five reviews hides only the "more" link. More than five keeps
         				// everything.
         				if(commentBeans.judgmentNum <= 0){
         					list.setVisibility(View.GONE);
         					more_evaluation.setVisibility(View.GONE);
         					more_evaluation_line.setVisibility(View.GONE);
         					list_top_line.setVisibility(View.GONE);
         				}else if(commentBeans.judgmentNum <= 5){
         					more_evaluation.setVisibility(View.GONE);
         					more_evaluation_line.setVisibility(View.GONE);
         				}
         				
         				
         				
         				
         				
         				//没有评分时按满分5分显示
         				float pinzhi;
         				if(commentBeans.getPinzhi() == 0){
         					pinzhi = 5;
         				}else{
         					pinzhi = commentBeans.getPinzhi();
         				}
         				float fuwu;
         				if(commentBeans.getFuwu() == 0){
         					fuwu = 5;
         				}else{
         					fuwu = commentBeans.getFuwu();
         				}
         				float zunshi;
         				if(commentBeans.getZunshi() == 0){
         					zunshi = 5;
         				}else{
         					zunshi = commentBeans.getZunshi();
         				}
         				
         				// A score is multiplied by 10 before parsing. For example, 4.5 becomes
         				// "45.0", and Tools.clearZeroToNum must turn that into a whole-number
         				// string or Integer.parseInt throws.
         				quality_progress_bar.setProgress(50,Integer.parseInt(Tools.clearZeroToNum(10*pinzhi+"")),"专业",R.color.red);
         				attitude_progress_bar.setProgress(50,Integer.parseInt(Tools.clearZeroToNum(10*fuwu+"")),"态度",R.color.green);
         				time_progress_bar.setProgress(50,Integer.parseInt(Tools.clearZeroToNum(10*zunshi+"")),"准时",R.color.huangse);
         				
         				
         				List<CommentBean> commentBeanList;
         				commentBeanList = commentBeans.getJudgmentList();
         				// The adapter is set only when the list is present, the state is "1" and
         				// the list is non-empty. Otherwise the ListView keeps no adapter.
         				if (commentBeanList != null && commentBeans.getState().equals("1")) {
         					if(!commentBeanList.isEmpty()){
         						OrderEvaluationAdapter adapter = new OrderEvaluationAdapter(context, commentBeanList,true);
         						list.setAdapter(adapter);
         					}
         				}
         				
         				//禁止页面下拉刷新
         				mSwipeLayout.setEnabled(false);
                    	
         				// Successful and failed review loads both end loading here, so the menu
         				// appears even without reviews.
         				stopRefresh();
                        System.out.println("response="+response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        
                    	stopRefresh();
                    }
                });
		requestQueue.add(jsonObjectRequest);
	}
	
	
	
	/**
	 * 收藏
	 */
	private void setCollection(int companyId){
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		String JSONDataUrl;
		// The request follows the current state: a stored favourite sends the delete request, and
		// any other state sends add.
		if(isCollection){
			JSONDataUrl = getString(R.string.api)+ "/collectionOpt.do?optType=deleteForDetail&mobile="
					+getSp().getString("phone","")+"&commodityId="+commodityId+"&companyId="+companyId+"&isService=1";
		}else{
			JSONDataUrl = getString(R.string.api)+ "/collectionOpt.do?optType=add&mobile="
					+getSp().getString("phone","")+"&commodityId="+commodityId+"&companyId="+companyId+"&isService=1";
		}
		
		
		// A loading dialog covers the screen until either callback dismisses it.
		final Dialog progressDialog =  Tools.createLoadingDialog(this, "加载中，请稍候...");
		progressDialog.show();
		
		System.out.println("response="+JSONDataUrl);
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				JSONDataUrl,
				null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	System.out.println("response="+response);
                    	
                    	Gson gson = new Gson();
						StateBean stateBean = gson.fromJson(response.toString(), StateBean.class);
						// The state and icon flip only when the server reports "1". Any other
						// reply leaves isCollection unchanged and shows a failure toast.
						if(stateBean.getState().equals("1")){
							if(isCollection){
								isCollection = false;
								Toast.makeText(ServiceDetailActivity.this, "收藏取消", Toast.LENGTH_SHORT).show();
								menu_like.setIcon(R.drawable.ic_action_bar_like);
							}else{
								isCollection = true;
								Toast.makeText(ServiceDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
								
								menu_like.setIcon(R.drawable.ic_action_bar_like_s);
							}
						}else{
							Toast.makeText(ServiceDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						}
						
						if(progressDialog.isShowing() && progressDialog != null){
							progressDialog.dismiss();
						}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	System.out.println("sorry,Error");
                    	Toast.makeText(ServiceDetailActivity.this,"加载失败", Toast.LENGTH_SHORT).show();
						if(progressDialog.isShowing() && progressDialog != null){
							progressDialog.dismiss();
						}
                    }
                });
		requestQueue.add(jsonObjectRequest);
	}
	
	
	/**
	 * Ends the loading state. It runs after the review request finishes or after the fifth detail
	 * failure. It uses the menu items, so it needs onCreateOptionsMenu to have run.
	 */
	public void stopRefresh(){
		//3. 隐藏加载页并显示菜单
		loading_view.setVisibility(View.GONE);
		menu_store.setVisible(true);
	    menu_like.setVisible(true);
	    // A deleted service keeps its share item hidden.
	    menu_share.setVisible(detailBean == null || detailBean.getCommodityState() != 2);
		
		 // The spinner is stopped only while the refresh layout is on screen.
		 if (mSwipeLayout.isShown()) {
			 //4. 停止下拉的动画
			 mSwipeLayout.setRefreshing(false);
	     }
	}
	
	@Override
	public void onClick(View component) {
		// Each case only prepares an intent. One startActivityForResult at the end launches it,
		// and cases that leave it null start nothing.
		Intent intent = null;
		switch (component.getId()) {
			// Error-panel retry: hides the panel, shows the loading view and runs the whole load
			// chain again.
			case R.id.no_network:
				load_num = 1; // the reload gets its retries again
				no_network.setVisibility(View.GONE);
				loading_view.setVisibility(View.VISIBLE);
				onRefresh();
				break;
			case R.id.submit:
				//验证是否登录
				login_state = PreferencesUtils.getBoolean(context, "state", false);
				// A logged-in user goes to the order page with the shop, the service, the current
				// price and the name. Anyone else goes to login.
				if (login_state) {
					intent = new Intent(context, ServiceOrderActivity.class);
					intent.putExtra("companyId", companyId);
					
					intent.putExtra("commodityId", commodityId);
					intent.putExtra("price", detailBean.getNowPrice());
					intent.putExtra("name", productName);
				}else{
					intent = new Intent(context, LoginActivity.class);
				}
				break;
				
				
			case R.id.more_evaluation://更多客户评论
				// This URL has no page parameter and asks for 10 per page. The list screen
				// receives it with companyId -1.
				String url = getString(R.string.api)+ "/judgmentOpt.do?optType=getListForCommodity&mobile="
						+getSp().getString("phone", "")+"&pageSize=10&commodityId="+commodityId;
				intent = new Intent(context, EvaluationListActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("companyId", -1);
				break;
			case R.id.service_phone_btn:
				//打电话
				intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+detailBean.getTelphone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			case R.id.business_license_btn:
				//营业执照
				intent = new Intent(context, BusinessLicensePicActivity.class);
				// A null picture path is sent as "". The "type" extra tells the viewer which of
				// the two licences it is showing.
				intent.putExtra("yzzPic", detailBean.getYyzzPic()==null?"":detailBean.getYyzzPic());
				intent.putExtra("type", "yzzPic");
				break;
			case R.id.business_jyxkz_btn:
				//经营许可证
				intent = new Intent(context, BusinessLicensePicActivity.class);
				intent.putExtra("yzzPic", detailBean.getJyskzPic()==null?"":detailBean.getJyskzPic());
				intent.putExtra("type", "jyskzPic");
				break;
		default:
			break;
		}
		// Started for a result so that onActivityResult sees result codes from every screen opened
		// here.
		if(intent != null){
			startActivityForResult(intent, 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child returns 0x0101, this screen returns the same code and closes, passing it on
		// to whatever opened it.
		if(resultCode==0x0101){
			setResult(0x0101);
			finish();
		}
	}
	
	
	private BottomSheet.Builder getShareActions(BottomSheet.Builder builder) {

		 // The sheet ids 0–4 arrive as "which" in the listener below.
		 builder.sheet(0, R.drawable.ic_share_wechat, R.string.share_wx);
		 builder.sheet(1, R.drawable.ic_share_wechat_friend, R.string.share_wx_friend);
		 builder.sheet(2, R.drawable.ic_share_sms, R.string.share_sms);
		 builder.sheet(3, R.drawable.ic_share_qq, R.string.share_qq);
		 builder.sheet(4, R.drawable.ic_share_qzone, R.string.share_qzon);
		 
		 builder.listener(new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(final DialogInterface dialog, final int which) {
	                switch (which) {
		                case 0:
		                	// Ignores a tap within 500 ms of the last accepted one. The WeChat
		                	// path downloads a picture first, so repeated taps would otherwise
		                	// start several shares.
		                	if(System.currentTimeMillis()-lastClick>500){
								lastClick=System.currentTimeMillis();
								// The last argument 0 is the chat scene, and the next case passes
								// 1 for the timeline.
								ShareFriend("http://share.example/fenxiangfuwu.html?commodityId="+commodityId,productName,share_content,getString(R.string.api)+detailBean.getPic1(),0);
		                	}
							break;
		                case 1:
		                	if(System.currentTimeMillis()-lastClick>500){
								lastClick=System.currentTimeMillis();
								ShareFriend("http://share.example/fenxiangfuwu.html?commodityId="+commodityId,productName,share_content,getString(R.string.api)+detailBean.getPic1(),1);
		                	}
							break;
		                case 2:
		                	if(System.currentTimeMillis()-lastClick>500){
								lastClick=System.currentTimeMillis();
			    				// Opens the SMS composer with no recipient and the share text plus
			    				// the page address as the body.
			    				Uri smsToUri = Uri.parse("smsto:");  
			    			    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);  
			    			    intent.putExtra("sms_body", share_content+" 地址: http://share.example/fenxiangfuwu.html?commodityId="+commodityId);  
			    			    startActivity(intent); 
		                	}
		    				break;
		                case 3:
		                	if(System.currentTimeMillis()-lastClick>500){
								lastClick=System.currentTimeMillis();
								shareToQQ();
		                	}
		    				break;
		                case 4://QQ空间
		    				shareToQQzone();
		    				break;
	                }
	            }
	        });

		return builder;
	}
	
	/**
	 * Shows a toast for the QQ share result. An error shows the same message as a cancel.
	 */
	private class BaseUiListener implements IUiListener {



		@Override

		public void onCancel() {



			Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
		}
		


		public void onComplete(Object response) {

			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		}



		@Override

		public void onError(UiError error) {
			Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
		}

	}
	
	
	/**
	 * 分享到QQ
	 */
	public void shareToQQ() {
		Bundle params = new Bundle();
		// When the service has no first picture, the logo image on the API host is shared instead.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, productName);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,share_content);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,"http://share.example/fenxiangfuwu.html?commodityId="+commodityId);
        if(detailBean.getPic1() != null && !detailBean.getPic1().equals("")){
        	params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getString(R.string.api)+detailBean.getPic1());
		}else{
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getString(R.string.api)+"/images/ic_logo.jpg");
		}
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
        // BaseUiListener reports the outcome.
        mTencent.shareToQQ(context, params,new BaseUiListener());
	}
	
	
	/**
	 * 分享到QQ空间
	 */
	private void shareToQQzone() {
		// The bundle uses raw string keys. The image list always holds exactly one URL, either the
		// first picture or the logo.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", productName);
		params.putString("summary", share_content);
		params.putString("targetUrl","http://share.example/fenxiangfuwu.html?commodityId="+commodityId);
		ArrayList<String> imageUrls = new ArrayList<String>();
        if(detailBean.getPic1() != null && !detailBean.getPic1().equals("")){
        	imageUrls.add(getString(R.string.api)+detailBean.getPic1());
		}else{
			imageUrls.add(getString(R.string.api)+"/images/ic_logo.png");
		}
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		mTencent.shareToQzone(context, params, new BaseUiListener());
	}
	
	
	/** 微信分享 
	 * @param url
	 * @param title
	 * @param description
	 */
	FinalBitmap fb;
	public void ShareFriend(final String url,final String title,final String description,final String pic_url,final int type){
		
		// The picture is downloaded in doInBackground because network work must not run on the
		// main thread. The message is built in onPostExecute, back on the main thread.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				bmp = DownloadBitmap.getBitmapFromUrl(pic_url);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// Nothing is sent when WeChat is missing or unsupported; a toast says so.
				if(Tools.isWXAppInstalledAndSupported(context,api)){
					WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			        localWXWebpageObject.webpageUrl = url;
					   
			        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
			        // The chat scene gets both title and description. Any other type puts the
			        // description text in the title instead.
			        if(type == SendMessageToWX.Req.WXSceneSession){
			        	 localWXMediaMessage.title = title;
			        	 localWXMediaMessage.description = description;
			        }else{
			        	localWXMediaMessage.title = description;
			        }
				    // Scales the picture to a 150×150 thumbnail and then recycles the original, so
				    // bmp must not be drawn again after this line.
				    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				    bmp.recycle();
				    
				    localWXMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
				    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
					   
				   // The current time in milliseconds tags the request so its response can be told
				   // apart from others.
				   localReq.transaction = String.valueOf(System.currentTimeMillis());
				    
				   localReq.message = localWXMediaMessage;
				    /**
				     WXSceneSession  = 0;  // 聊天界面
				     WXSceneTimeline = 1;   // 朋友圈
				      */
	                localReq.scene = type == SendMessageToWX.Req.WXSceneSession? 
	    						SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
				    
				   api.sendReq(localReq);
				}else{
					Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
				}
				
				
				
			}
			}.execute();
		}
	
	
	/**
	 * 获取营业时间
	 */
	private void getYyTime() {
		// Loads the shop's weekly working-time settings for the companyId that BindList stored.
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		String JSONDataUrl = getString(R.string.api)+ "/worktimeOpt.do?optType=getDetail&companyId="+companyId;
		System.out.println("response="+JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				JSONDataUrl,
				null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	Gson gson = new Gson();
         				YyTimeBean yyTimeBean = gson.fromJson(response.toString(), YyTimeBean.class);
         				if(yyTimeBean.getState().equals("1")){
         					//不在营业时间内按休息处理
         					if(certificationState != 3){
         						boolean isOnState = Tools.isOnState(detailBean.getStartTime().substring(0,5), detailBean.getPauseTime().substring(0,5), 
                								yyTimeBean.week1, yyTimeBean.week2, yyTimeBean.week3, yyTimeBean.week4, 
                								yyTimeBean.week5, yyTimeBean.week6, yyTimeBean.week7);
                				if(!isOnState){
                					
                					certificationState = 3;
                				}
         					}
         					
         					// On sale (1): a resting shop gets a gray "店铺休息中" button with no
         					// listener and no total. An open shop makes submit clickable.
         					// main_view is made visible only in this method.
         					if(detailBean.getCommodityState() == 1){
         						if(certificationState == 3){
         							total_price.setVisibility(View.GONE);
         							submit.setText("店铺休息中");
         							submit.setBackgroundResource(R.drawable.account_btn_gray);
         						}else{
                					submit.setOnClickListener(ServiceDetailActivity.this);
                        			
         						}
                				mStickyView.setVisibility(View.VISIBLE);
                    			main_view.setVisibility(View.VISIBLE);
                    		
         					}else if(detailBean.getCommodityState() == 0){
         						mStickyView.setVisibility(View.VISIBLE);
                    			main_view.setVisibility(View.VISIBLE);
         						total_price.setVisibility(View.GONE);
         						submit.setText("暂时下架");
         						submit.setBackgroundResource(R.drawable.account_btn_gray);
         						if(certificationState == 3){
         							submit.setText("店铺休息中");
         						}
         					}else if(detailBean.getCommodityState() == 2){
         						menu_share.setVisible(false);
         						no_img.setBackgroundResource(R.drawable.load_detail_empty);
         						refresh_btn.setVisibility(View.GONE);
         						no_net_text.setText("服务内容已删除");
         						no_network.setVisibility(View.VISIBLE);
         						main_view.setVisibility(View.GONE);
         					}
         				}
         				
         				
      
                    }
                }, new Response.ErrorListener() {
                    // A failed working-time request shows the error panel, which retries when tapped.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	main_view.setVisibility(View.GONE);
                    	no_network.setVisibility(View.VISIBLE);
                    	no_img.setBackgroundResource(R.drawable.load_error);
                    	no_net_text.setText("加载失败,请检查网络");
                    	no_network.setOnClickListener(ServiceDetailActivity.this);
                    }
                });
		requestQueue.add(jsonObjectRequest);
	}
	
	/**
	 * Counts detail attempts for the retry rule in BindList. Starting at 1 allows five attempts.
	 */
	int load_num=1;
	@Bind(R.id.no_network)RelativeLayout no_network;
	@Bind(R.id.no_net_img)ImageView no_img;//空页面logo
	@Bind(R.id.no_net_text)TextView no_net_text;//空页面文字
	@Bind(R.id.refresh_btn)TextView refresh_btn;//重新加载
	@Bind(R.id.loading_view)RelativeLayout loading_view;//加载页
	/**
	 * Pull-to-refresh container whose listener runs onRefresh. It is disabled once the reviews
	 * have loaded.
	 */
	@Bind(R.id.ptr_layout)SwipeRefreshLayout mSwipeLayout;
	@Bind(R.id.main_view)FrameLayout main_view;
	/**
	 * The single scrolling list that holds the header, the placeholder row and the footer.
	 */
	@Bind(R.id.shop_of_get_list)ObservableListView shop_List;
	@Bind(R.id.total_price)TextView total_price;//总价格
	@Bind(R.id.now_price)TextView now_price;//现价
	@Bind(R.id.old_price)TextView old_price;//原价
	@Bind(R.id.num)TextView num;//月销
	
}
