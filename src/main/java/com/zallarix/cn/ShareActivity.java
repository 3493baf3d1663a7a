/*
 * Shows a share screen whose five buttons send the app's download link by SMS, to QQ, to Qzone, or
 * to a WeChat chat or timeline, and it also shows an image loaded from a URL. onCreate binds the
 * views, creates the Tencent, QQAuth and IWXAPI clients and wires every button to onClick. This
 * has to happen before any share call, because the share methods read those fields. onClick
 * dispatches on the view id. Most branches are throttled by the shared lastClick time, and the QQ
 * paths report their outcome through BaseUiListener toasts.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.util.ShareUtil;
import com.zallarix.cn.util.Tools;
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

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ShareActivity extends SwipeBackSherlockActivity implements View.OnClickListener
{
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.share_sms) LinearLayout share_sms;
    @Bind(R.id.share_qq) LinearLayout share_qq;
    @Bind(R.id.share_wx) LinearLayout share_wx;
    @Bind(R.id.share_friend) LinearLayout share_friend;
    @Bind(R.id.share_qzone) LinearLayout share_qzone;

    @Bind(R.id.ewm_img) ImageView ewm_img;

    private IWXAPI api;
    public QQAuth mQQAuth;
    private Tencent mTencent;
    private Activity context;

    /**
     * Time in milliseconds of the last accepted click. It is shared by all the throttled branches,
     * so a tap on any of them within 500 ms of an accepted tap on another is ignored.
     */
    private long lastClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // context is set before any share can run, because the share calls and the listener toasts
        // use it rather than this.
        context = this;
        // This Tencent client backs both shareToQQ and shareToQQzone.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // The WX API is created and registered once here, and ShareFriend reuses it for both the
        // install check and sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        fb = FinalBitmap.create(this);

        share_sms.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_wx.setOnClickListener(this);
        share_friend.setOnClickListener(this);
        share_qzone.setOnClickListener(this);

        fb.display(ewm_img, "http://www.app.example/images/saomiao.jpg");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wx:
                // Example: a second tap 300 ms after the first gives 300, which is not over 500,
                // so it is dropped and lastClick keeps the first time. Taps exactly 500 ms apart
                // are also dropped.
                if ((System.currentTimeMillis() - this.lastClick) > 500) {
                    lastClick = System.currentTimeMillis();
                    // Flag 0 selects a single chat with a separate title and description. The logo
                    // is decoded fresh on each tap because ShareFriend recycles the bitmap it
                    // receives.
                    ShareFriend(getString(R.string.api) + ShareUtil.shatr_download_url, ShareUtil.share_content_title, ShareUtil.share_content_str,
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo), 0);
                }

                break;
            case R.id.share_friend:
                if ((System.currentTimeMillis() - this.lastClick) > 500) {
                    lastClick = System.currentTimeMillis();
                    // Flag 1 selects the timeline, where ShareFriend puts the content text into
                    // the title instead.
                    ShareFriend(getString(R.string.api) + ShareUtil.shatr_download_url, ShareUtil.share_content_title, ShareUtil.share_content_str,
                                BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo), 1);
                }

                break;
            case R.id.share_sms:
                if ((System.currentTimeMillis() - this.lastClick) > 500) {
                    lastClick = System.currentTimeMillis();
                    // An smsto: URI with no number opens the SMS composer with no recipient, and
                    // sms_body prefills the content and the download link.
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent send_intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    send_intent.putExtra("sms_body", ShareUtil.share_content_str + " 下载地址: " + getString(R.string.api) + ShareUtil.shatr_download_url);
                    startActivity(send_intent);
                }

                break;
            case R.id.share_qq:
                if ((System.currentTimeMillis() - this.lastClick) > 500) {
                    lastClick = System.currentTimeMillis();
                    shareToQQ();
                }


                break;
            case R.id.share_qzone:
                // This branch has no lastClick check, so every tap calls shareToQQzone.
                shareToQQzone();
                break;

            default:
                break;
        }

    }

    /**
     * Builds the QQ share bundle with req_type 1, a title, a summary, a target link and a single
     * image URL string. The links are built from the api string resource plus ShareUtil values,
     * and the outcome arrives in BaseUiListener.
     */
    public void shareToQQ() {

        Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", "点到家");
        params.putString("summary", ShareUtil.share_content_str);
        params.putString("targetUrl", getString(R.string.api) + ShareUtil.shatr_download_url);
        params.putString("imageUrl",getString(R.string.api) + "/images/ic_logo.jpg");
        params.putString("appName", "点到家");

        mTencent.shareToQQ(context, params,new BaseUiListener());
    }

    /**
     * Uses the same fields as shareToQQ, except that imageUrl is a list of URLs as shareToQzone
     * takes, and cflag is set to 1.
     */
    private void shareToQQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "点到家");
        params.putString("summary", ShareUtil.share_content_str);
        params.putString("targetUrl", getString(R.string.api) + ShareUtil.shatr_download_url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(getString(R.string.api) + "/images/ic_logo.png");
        params.putStringArrayList("imageUrl", imageUrls);
        params.putInt("cflag", 1);
        mTencent.shareToQzone(context, params, new BaseUiListener());

    }


    /**
     * Turns every Tencent share outcome into a short toast on context. Errors and cancels show the
     * same text.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Sends url to WeChat as a webpage message if Tools.isWXAppInstalledAndSupported passes, and
     * otherwise shows a toast. flag picks both the text layout and the scene: 0 means a chat with
     * title and description, and any other value means the timeline with content as the title. bmp
     * is recycled here, so callers must not use it afterwards.
     */
    public void ShareFriend(String url, String title, String content, Bitmap bmp, int flag) {
        if(Tools.isWXAppInstalledAndSupported(this, api)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if(flag == 0) {
                msg.title = title;
                msg.description = content;

            } else msg.title = content;
            // The 150 by 150 thumbnail copy is made before bmp is recycled, because a recycled
            // bitmap can no longer be scaled.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();

            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags each request with its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }else{
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }



}
