/*
 * Stand-in for the QQ SDK's entry point (a share service that is not served here): only the members
 * the app calls. A share is handed to the QQ app (package com.tencent.mobileqq) by an intent and
 * reported complete; without QQ on the device it is reported as an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

	static final String QQ = "com.tencent.mobileqq";

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context.getApplicationContext());
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, "qq", params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, "qzone", params, listener);
	}

	private void share(Activity activity, String target, Bundle params, IUiListener listener) {
		try {
			context.getPackageManager().getPackageInfo(QQ, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-6, "QQ is not installed", null));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(QQ);
		intent.setType("text/plain");
		intent.putExtras(params);
		intent.putExtra("appId", appId);
		intent.putExtra("shareTarget", target);
		intent.putExtra(Intent.EXTRA_TEXT, params.getString("title") + " " + params.getString("targetUrl"));
		activity.startActivity(intent);
		listener.onComplete(null);
	}
}
