/*
 * Stand-in for the WeChat SDK's web page content (part of the WeChat stand-in).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
