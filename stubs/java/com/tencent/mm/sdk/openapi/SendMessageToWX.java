/*
 * Stand-in for the WeChat SDK's "send a message" request (part of the WeChat stand-in).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** A chat. */
		public static final int WXSceneSession = 0;
		/** Moments. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
