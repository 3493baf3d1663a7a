/*
 * Stand-in for the WeChat SDK's factory (a share service that is not served here): the API object it
 * makes hands a request to the WeChat app (package com.tencent.mm) by an intent, when that app is
 * installed on the device.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	static final String WECHAT = "com.tencent.mm";

	/**
	 * checkSignature is ignored in this stub, unlike the WeChat SDK, which can check the WeChat
	 * app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WeChatApi(context.getApplicationContext(), appId);
	}

	private static class WeChatApi implements IWXAPI {

		private final Context context;
		private String appId;

		WeChatApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return isWXAppInstalled();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WECHAT);
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("appId", appId);
			intent.putExtra("transaction", send.transaction);
			intent.putExtra("scene", send.scene);
			if (send.message != null) {
				intent.putExtra("title", send.message.title);
				intent.putExtra("description", send.message.description);
				intent.putExtra("thumbData", send.message.thumbData);
				if (send.message.mediaObject instanceof WXWebpageObject) {
					String url = ((WXWebpageObject) send.message.mediaObject).webpageUrl;
					intent.putExtra("webpageUrl", url);
					intent.putExtra(Intent.EXTRA_TEXT, send.message.title + " " + url);
				}
			}
			context.startActivity(intent);
			return true;
		}
	}
}
