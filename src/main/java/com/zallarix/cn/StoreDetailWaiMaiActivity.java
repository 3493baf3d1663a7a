/*
 * Shows a takeout store's detail page. onCreate reads the companyId extra, creates the QQ, WeChat
 * and FinalBitmap clients, and calls onRefresh, which sends two Volley POST requests: one for the
 * first five comments and one for the store detail. The detail response fills the header, rating
 * rings, hours and licence rows. It also keeps the parsed bean for later clicks and reveals
 * main_view. Its error handler re-runs onRefresh until load_num reaches 5, then shows the
 * no-network panel, whose click starts loading again. The comment response fills the list and
 * hides the loading overlay, and the action-bar share item opens a bottom sheet that routes to
 * WeChat, SMS, QQ or Qzone sharing.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.CommentBean;
import com.zallarix.cn.bean.CommentBeans;
import com.zallarix.cn.bean.StoreDetaildBean;
import com.zallarix.cn.util.ShareUtil;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.ListViewForScrollView;
import com.zallarix.cn.view.RoundImageView;
import com.zallarix.cn.view.RoundProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.connect.auth.QQAuth;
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
 * Acts as the click listener for the reload panel, the more-reviews row, the phone row and the two
 * licence rows; the licence rows are registered only after a detail response shows they have a
 * picture.
 */
public class StoreDetailWaiMaiActivity extends SwipeBackSherlockActivity implements View.OnClickListener{

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Overlay shown while loading. stopRefresh hides it when the comment request ends, and the
     * detail error path hides it after the last retry.
     */
    @Bind(R.id.loading_view)
    RelativeLayout loading_view;
    /**
     * Error panel shown only after the detail request has failed five times; tapping it hides it,
     * shows loading_view again and calls onRefresh.
     */
    @Bind(R.id.no_network)   //无网络界面
    RelativeLayout no_network;
    @Bind(R.id.no_net_img)
    ImageView no_img;
    @Bind(R.id.no_net_text)
    TextView no_net_text;
    @Bind(R.id.refresh_btn)
    TextView refresh_btn;
    /**
     * Holds the comments from BindCommentList; it is hidden, along with its top divider, when the
     * store reports zero reviews.
     */
    @Bind(R.id.list)
    ListViewForScrollView list;
    /**
     * Scroll container made visible only by a detail response with state "1", and hidden again
     * when retries run out.
     */
    @Bind(R.id.main_view)
    ScrollView main_view;

    /**
     * Rating rings filled from the detail response on a scale whose maximum is 50.
     */
    @Bind(R.id.quality_progress_bar)
    RoundProgressBar quality_progress_bar;
    @Bind(R.id.attitude_progress_bar)
    RoundProgressBar attitude_progress_bar;
    @Bind(R.id.time_progress_bar)
    RoundProgressBar time_progress_bar;
    /**
     * Row that opens EvaluationListActivity; it is hidden when the store has five reviews or
     * fewer, because the inline list already requests a page of five.
     */
    @Bind(R.id.more_evaluation)
    RelativeLayout more_evaluation;
    @Bind(R.id.more_evaluation_line)
    View more_evaluation_line;
    @Bind(R.id.list_top_line)
    View list_top_line;

    /**
     * Shown and clickable only when the detail response has a non-empty licence picture; otherwise
     * it is hidden with its divider.
     */
    @Bind(R.id.business_license_btn)  //营业执照
            RelativeLayout business_license_btn;
    @Bind(R.id.business_jyxkz_btn)    //经营许可证
            RelativeLayout business_jyxkz_btn;
    @Bind(R.id.business_license_line)
    View business_license_line;
    @Bind(R.id.business_jyxkz_line)
    View business_jyxkz_line;
    @Bind(R.id.business_license_text)
    TextView business_license_text;
    @Bind(R.id.service_phone_btn)
    RelativeLayout service_phone_btn;  //客服电话

    @Bind(R.id.company_img)
    RoundImageView company_img;
    @Bind(R.id.companyName)
    TextView companyName;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.qisongfei)
    TextView qisongfei;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.judgmentNum)
    TextView judgmentNum;
    @Bind(R.id.judgmentNum_bar)
    TextView judgmentNum_bar;


    /**
     * Created only when the comment request returns state "1" and a non-empty list; otherwise the
     * list keeps whatever adapter it already had.
     */
    private OrderEvaluationAdapter adapter;
    /**
     * Parsed detail response; it is null until a BindList response arrives, and the phone and
     * licence click handlers read it afterwards.
     */
    private StoreDetaildBean storeDetaildBean;
    private FinalBitmap fb;

    /**
     * Set to this in onCreate so that inner listeners and helpers can pass the activity as a
     * Context.
     */
    private Activity context;
    /**
     * Store id read from the launching intent's "companyId" extra (0 if absent) and appended to
     * both request URLs.
     */
    private int companyId = 0;
    /**
     * Counts detail-request attempts, starting at 1; each error raises it and retries while it is
     * below 5, so there are at most five attempts.
     */
    private int load_num = 1;

    /**
     * Adds a single share item whose id is Menu.NONE, which onOptionsItemSelected matches to open
     * the share sheet.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.NONE, 0, "分享").setIcon(R.drawable.ic_action_bar_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.NONE:
                // Builds a grid sheet from getShareActions, whose listener handles the item taps.
                BottomSheet bottomSheet = getShareActions(new BottomSheet.Builder(this).grid().title("分享到... ")).build();
                bottomSheet.show();
                break;

            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        // Both handled cases still fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail_waimai_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        context = this;
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        companyId = getIntent().getExtras().getInt("companyId",0);

        more_evaluation.setOnClickListener(this);
        service_phone_btn.setOnClickListener(this);
        // Creates the QQ and WeChat API objects the share handlers use; registering the app id
        // with WeChat lets the sendReq call in ShareFriend go through.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        fb = FinalBitmap.create(this);
        // Starts both requests; loading_view stays up until the comment request finishes.
        onRefresh();
    }

    /**
     * Both requests are asynchronous, so either response may arrive first. Exceptions thrown while
     * building them are printed and otherwise ignored. This runs again on every detail retry and
     * from the reload panel, so the comments are fetched again each time.
     */
    public void onRefresh() {
        try {
            BindCommentList(companyId);
            BindList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void BindList() throws UnsupportedEncodingException {
        // Every call uses the app's one request queue.
        RequestQueue requestQueue = Tools.getRequestQueue(context);
        // The mobile number comes from the shared-preferences key "phone" (empty when unset), and
        // companyId ends the query.
        String JSONDataUrl = getString(R.string.api) + "/companyOpt.do?optType=getDetail&mobile=" + getSp().getString(
                "phone", "") + "&companyId=" + companyId;
        System.out.println("response=" + JSONDataUrl);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        storeDetaildBean = gson.fromJson(response.toString(), StoreDetaildBean.class);
                        // Only state "1" updates the screen; any other state leaves main_view as
                        // it was, and the comment request alone decides when loading_view hides.
                        if (storeDetaildBean.getState().equals("1")) {
                            judgmentNum.setText("(评价:" + storeDetaildBean.getJudgmentNum() + "条)");
                            judgmentNum_bar.setText("查看全部" + storeDetaildBean.getJudgmentNum() + "条评价");
                            // With judgmentNum 0 the list, the more row and both dividers are
                            // hidden; with 3 the list stays but the more row is hidden; with 12
                            // both are shown.
                            if (storeDetaildBean.getJudgmentNum() <= 0) {
                                list.setVisibility(View.GONE);
                                more_evaluation.setVisibility(View.GONE);
                                more_evaluation_line.setVisibility(View.GONE);
                                list_top_line.setVisibility(View.GONE);
                            } else if(storeDetaildBean.getJudgmentNum() <= 5) {
                                more_evaluation.setVisibility(View.GONE);
                                more_evaluation_line.setVisibility(View.GONE);
                            }

                            // A null or empty licence picture hides the row and its divider;
                            // otherwise the row gets this activity as its click listener.
                            if(storeDetaildBean.getYyzzPic() == null || storeDetaildBean.getYyzzPic().equals("")) {
                                business_license_btn.setVisibility(View.GONE);
                                business_license_line.setVisibility(View.GONE);
                            } else {
                                business_license_btn.setOnClickListener(StoreDetailWaiMaiActivity.this);
                            }

                            if(storeDetaildBean.getJyskzPic() == null || storeDetaildBean.getJyskzPic().equals("")) {
                                business_jyxkz_btn.setVisibility(View.GONE);
                                business_jyxkz_line.setVisibility(View.GONE);
                            } else {
                                business_jyxkz_btn.setOnClickListener(StoreDetailWaiMaiActivity.this);
                            }

                            // A rating of 0 is shown as full marks, 5; any other value is used as
                            // given.
                            float pinzhi = 0;
                            if(storeDetaildBean.getPinzhi() == 0) {
                                pinzhi = 5;
                            } else {
                                pinzhi = storeDetaildBean.getPinzhi();
                            }
                            float fuwu = 0;
                            if(storeDetaildBean.getFuwu() == 0) {
                                fuwu = 5;
                            } else {
                                fuwu = storeDetaildBean.getFuwu();
                            }
                            float zunshi = 0;
                            if(storeDetaildBean.getZunshi() == 0) {
                                zunshi = 5;
                            } else {
                                zunshi = storeDetaildBean.getZunshi();
                            }

                            // Each ring gets a maximum of 50 and the rating times ten as a string,
                            // so 4.5 gives "45.0" and a default 5 gives "50.0"; that string goes
                            // through Tools.clearZeroToNum before Integer.parseInt.
                            quality_progress_bar.setProgress(50,Integer.parseInt(Tools.clearZeroToNum(pinzhi*10 +"")),"品质", R.color.red);
                            attitude_progress_bar.setProgress(50,Integer.parseInt(Tools.clearZeroToNum(fuwu*10 +"")),"态度", R.color.green);
                            time_progress_bar.setProgress(50,Integer.parseInt(Tools.clearZeroToNum(zunshi*10 +"")),"准时", R.color.huangse);

                            // The picture path from the response is appended to the api base
                            // string, and FinalBitmap loads it into the round image view.
                            fb.display(company_img, getString(R.string.api) + storeDetaildBean.getCompanyPic());

                            companyName.setText(storeDetaildBean.getCompanyName());
                            // Keeps the first five characters of the start and pause times, so
                            // "09:30:00" shows as "09:30"; either value being shorter than five
                            // characters makes substring throw.
                            time.setText(storeDetaildBean.getStartTime().substring(0,5) + "~" + storeDetaildBean.getPauseTime().substring(0,5));
                            qisongfei.setText(storeDetaildBean.getQisongfei() + "元起送");
                            phone.setText(storeDetaildBean.getTelphone());
                            // City, county and street fields are joined with no separator.
                            address.setText(storeDetaildBean.getAddressShi() + storeDetaildBean.getAddressXian() + storeDetaildBean.getCompanyAddress());


                            main_view.setVisibility(View.VISIBLE);
                        }
                        System.out.println("response=" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                /**
                 * 加载网络请求出错处理
                 * */
                if (load_num < 5) {
                    load_num ++;
                    onRefresh();
                } else {
                    main_view.setVisibility(View.GONE);
                    no_network.setVisibility(View.VISIBLE);
                    no_img.setBackgroundResource(R.drawable.load_error);
                    no_net_text.setText("加载失败,请检查网络");
                    loading_view.setVisibility(View.GONE);
                    // no_network only becomes clickable here, once retries are exhausted.
                    no_network.setOnClickListener(StoreDetailWaiMaiActivity.this);
                }
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    private void BindCommentList(int companyId) throws UnsupportedEncodingException {
        RequestQueue requestQueue = Tools.getRequestQueue(context);
        // Asks for page 1 with pageSize 5, which matches the five-review threshold used to hide
        // the more row.
        String JSONDataUrl = getString(R.string.api) + "/judgmentOpt.do?optType=getList&mobile=" + getSp().getString(
                "phone", "") + "&page=1&pageSize=5&companyId=" + companyId;
        System.out.println("response=" + JSONDataUrl);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null,
                new Response.Listener<JSONObject>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(JSONObject response) {

                        // CommentBeans is not generic, so this TypeToken resolves to the same type
                        // as CommentBeans.class.
                        Type m_type = new TypeToken<CommentBeans>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommentBeans commentBeans = gson.fromJson(response.toString(), m_type);

                        // The list is read before the state check, and the adapter is replaced
                        // only when the list is non-empty.
                        List<CommentBean> commentBeanList = commentBeans.getJudgmentList();
                        if (commentBeans.getState().equals("1")) {
                            if (!commentBeanList.isEmpty()) {
                                adapter = new OrderEvaluationAdapter(context,commentBeanList,false);
                                list.setAdapter(adapter);
                            }
                        }
                        // Both success and error end in stopRefresh, so the overlay goes away once
                        // comments finish, whatever happens to the detail request.
                        stopRefresh();
                        System.out.println("response=" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Hides the error panel, shows the overlay and sends both requests again.
            case R.id.no_network:
                load_num = 1; // the reload gets its retries again
                no_network.setVisibility(View.GONE);
                loading_view.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.more_evaluation:
                // This URL has no page parameter and ends with an empty companyId value; companyId
                // is passed as a separate extra for EvaluationListActivity.
                String  url = getString(R.string.api) + "/judgmentOpt.do?optType=getList&mobile=" + getSp().getString(
                        "phone", "") + "&pageSize=10&companyId=";
                intent  = new Intent(context, EvaluationListActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("companyId",companyId);
                startActivity(intent);
                break;
            case R.id.service_phone_btn:
                // Opens the dialer with the store's phone number filled in; this reads
                // storeDetaildBean, so it relies on the detail response having arrived.
                Intent phone_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeDetaildBean.getTelphone()));
                phone_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phone_intent);
                break;
            case R.id.business_license_btn:
                Intent businesslicense_intent = new Intent(context, BusinessLicensePicActivity.class);
                // Both licence rows open BusinessLicensePicActivity with the picture under the
                // same extra key "yzzPic", and the "type" extra says which picture it is; a null
                // picture is sent as an empty string.
                businesslicense_intent.putExtra("yzzPic",storeDetaildBean.getYyzzPic() == null ? "":storeDetaildBean.getYyzzPic());
                businesslicense_intent.putExtra("type","yzzPic");
                startActivity(businesslicense_intent);
                break;
            case R.id.business_jyxkz_btn:
                Intent businessJyxkz_intent = new Intent(context, BusinessLicensePicActivity.class);
                businessJyxkz_intent.putExtra("yzzPic",storeDetaildBean.getJyskzPic() == null ? "":storeDetaildBean.getJyskzPic());
                businessJyxkz_intent.putExtra("type","jyskzPic");
                startActivity(businessJyxkz_intent);
                break;
        }

    }

    /**
     * Hides only the loading overlay; main_view's visibility is left to the detail response.
     */
    public void stopRefresh() {

        loading_view.setVisibility(View.GONE);
    }


    private IWXAPI api;
    public  QQAuth mQQAuth;
    private Tencent mTencent;
    /**
     * Time in milliseconds of the last accepted share tap; items 0 to 3 ignore taps that come
     * within 500 ms of it.
     */
    private long lastClick;

    /**
     * Adds five items with ids 0 to 4 and one listener that switches on the id: 0 WeChat chat, 1
     * WeChat timeline, 2 SMS, 3 QQ, 4 Qzone. The same builder is returned so the caller can chain
     * build().
     */
    private BottomSheet.Builder getShareActions(BottomSheet.Builder builder) {
        builder.sheet(0, R.drawable.ic_share_wechat, R.string.share_wx);
        builder.sheet(1, R.drawable.ic_share_wechat_friend, R.string.share_wx_friend);
        builder.sheet(2, R.drawable.ic_share_sms, R.string.share_sms);
        builder.sheet(3, R.drawable.ic_share_qq, R.string.share_qq);
        builder.sheet(4, R.drawable.ic_share_qzone, R.string.share_qzon);
        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // A tap at 1000 ms is accepted, one at 1300 ms is ignored (300 is not over
                        // 500), and one at 1600 ms is accepted, since it is measured against 1000.
                        if (System.currentTimeMillis() - lastClick > 500) {
                            lastClick = System.currentTimeMillis();
                            // The logo is decoded anew on each share because ShareFriend recycles
                            // the bitmap it is given.
                            ShareFriend(getString(R.string.api) + ShareUtil.shatr_download_url, ShareUtil.share_content_title, ShareUtil.share_content_str,
                                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo),
                                    0);
                        }
                        break;

                    case 1:
                        if (System.currentTimeMillis() - lastClick > 500) {
                            lastClick = System.currentTimeMillis();
                            ShareFriend(getString(R.string.api) + ShareUtil.shatr_download_url, ShareUtil.share_content_title, ShareUtil.share_content_str,
                                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo),
                                    1);
                        }
                        break;

                    case 2:
                        if (System.currentTimeMillis() - lastClick > 500) {
                            lastClick = System.currentTimeMillis();
                            // "smsto:" with no number opens a message composer whose body is the
                            // share text plus the api base and download path.
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent send_intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            send_intent.putExtra("sms_body", ShareUtil.share_content_str + " 下载地址: " + getString(R.string.api) + ShareUtil.shatr_download_url);
                            startActivity(send_intent);
                        }
                        break;
                    case 3:
                        if (System.currentTimeMillis() - lastClick > 500) {
                            lastClick = System.currentTimeMillis();
                            shareToQQ();
                        }
                        break;
                    case 4:
                        shareToQQzone();
                        break;
                }
            }
        });

        return builder;
    }

    /**
     * Shows a toast for the result of a QQ or Qzone share; onError shows the same text as a
     * cancel.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            Toast.makeText(context,"分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(context,"分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {

            Toast.makeText(context,"分享取消", Toast.LENGTH_SHORT).show();
        }
    }

    //QQ分享
    public void shareToQQ() {

        // Builds a QQ share bundle with req_type 1, a title, the summary, the download URL as the
        // target and a logo image URL, then hands it to mTencent with a BaseUiListener.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "点到家");
        params.putString("summary", ShareUtil.share_content_str);  // 摘要
        params.putString("targetUrl",getString(R.string.api) + ShareUtil.shatr_download_url);
        params.putString("imageUrl", getString(R.string.api) + "/images/ic_logo.jpg");
        params.putString("appName", "点到家");  //软件名
        mTencent.shareToQQ(StoreDetailWaiMaiActivity.this, params, new BaseUiListener());
    }

    /**
     * Qzone分享
     */
    private void shareToQQzone() {
        // Like shareToQQ, but the image goes in as a one-item URL list and cflag is set to 1, as
        // the Qzone call expects.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "点到家");
        params.putString("summary", ShareUtil.share_content_str);  //摘要
        params.putString("targetUrl",getString(R.string.api) + ShareUtil.shatr_download_url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(getString(R.string.api) + "/images/ic_logo.png");
        params.putStringArrayList("imageUrl", imageUrls);
        params.putInt("cflag", 1);
        mTencent.shareToQzone(StoreDetailWaiMaiActivity.this, params, new BaseUiListener());
    }


    //微信分享
    public void ShareFriend(String url, String title, String description, Bitmap bmp, int flag) {
        // When Tools reports that WeChat is installed and supported, this builds a webpage message
        // for the given URL; otherwise it only shows a toast.
        if (Tools.isWXAppInstalledAndSupported(context,api)) {
            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
            localWXWebpageObject.webpageUrl = url;
            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
            // Flag 0 sends to a chat session with both title and description; any other flag sends
            // to the timeline with the description used as the title.
            if (flag == 0) {
                localWXMediaMessage.title = title;
                localWXMediaMessage.description = description;
            } else {
                localWXMediaMessage.title = description;
            }
            // The thumbnail is a 150 by 150 copy, and the source bitmap is recycled right after,
            // so callers must not use bmp again.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            localWXMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, is the request's transaction id.
            localReq.transaction = System.currentTimeMillis() + "";
            localReq.message = localWXMediaMessage;
            if (flag == 0) {
                localReq.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(localReq);
        } else {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        }

    }
}
