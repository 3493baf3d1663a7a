package com.zallarix.cn.util;

/**
 * What "recommend the app" shares: the title, the text and the download page (a path on the api host).
 */
public class ShareUtil {
	public static String share_content_title = "点到家";
	public static String share_content_str = "点到家，让一切服务外卖上门！";
	public static String shatr_download_url = "/download/index.html";
}
