/*
 * Checks the share screen reached from the home screen's share bar. Each channel tap must start an
 * intent carrying the download link built from the api string. A channel whose app is not
 * installed must report that instead, and a second tap inside the drop window must start nothing.
 */
package com.zallarix.cn;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestCase {

	/**
	 * Set by openShare, so it is valid only after a share screen has been opened.
	 */
	private String link;

	private ShareActivity openShare(String... installed) {
		// Each name is registered with the shadow package manager so the screen finds that app
		// installed; with no arguments none are.
		for (String pkg : installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		link = home.getString(R.string.api) + "/download/index.html";
		home.findViewById(R.id.share_bar).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ShareActivity.class, next).setup().get();
	}

	/** Taps a channel over 500 ms after the last one (quicker taps are dropped). */
	private static Intent tap(ShareActivity share, int channel) throws InterruptedException {
		Thread.sleep(510);
		share.findViewById(channel).performClick();
		return shadowOf(share).getNextStartedActivity();
	}

	@Test
	public void everyChannelCarriesTheDownloadLink() throws Exception {
		ShareActivity share = openShare("com.tencent.mm", "com.tencent.mobileqq");

		Intent chat = tap(share, R.id.share_wx);
		assertEquals("com.tencent.mm", chat.getPackage());
		assertEquals(link, chat.getStringExtra("webpageUrl"));
		// Scene 0 for a chat and 1 for moments is what tells the two otherwise matching intents
		// apart.
		assertEquals(0, chat.getIntExtra("scene", -1));
		Intent moments = tap(share, R.id.share_friend);
		assertEquals(link, moments.getStringExtra("webpageUrl"));
		assertEquals(1, moments.getIntExtra("scene", -1));

		Intent qq = tap(share, R.id.share_qq);
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals(link, qq.getStringExtra("targetUrl"));
		// With the QQ package present, the QQ tap reports 分享成功 straight away.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Intent qzone = tap(share, R.id.share_qzone);
		assertEquals("qzone", qzone.getStringExtra("shareTarget"));
		assertEquals(link, qzone.getStringExtra("targetUrl"));

		Intent sms = tap(share, R.id.share_sms);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// smsto: with no number leaves the recipient open; the body is the fixed text followed by
		// the link.
		assertEquals(Uri.parse("smsto:"), sms.getData());
		assertEquals("点到家，让一切服务外卖上门！ 下载地址: " + link, sms.getStringExtra("sms_body"));
		// The inherited status helper must get 200 for the link, so the shared address has to
		// resolve.
		assertEquals(200, status(link));
	}

	@Test
	public void withoutWeChatOrQqTheUserIsTold_andAQuickSecondTapIsDropped() throws Exception {
		ShareActivity share = openShare();
		assertNull(tap(share, R.id.share_wx));
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		// Without QQ installed the tap starts nothing and reports 分享取消 rather than a missing-app
		// message.
		assertNull(tap(share, R.id.share_qq));
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

		// tap() consumes the first SMS intent, so the null after the immediate second click shows
		// that click started nothing.
		tap(share, R.id.share_sms);
		share.findViewById(R.id.share_sms).performClick();
		assertNull(shadowOf(share).getNextStartedActivity());
	}
}
