package com.torlaria.platform.android.common;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Calls that exist only from some API level on.
 */
public class CompatUtil {

	public static void setAcceptThirdPartyCookies(CookieManager cookieManager, WebView webView, boolean accept) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.setAcceptThirdPartyCookies(webView, accept);
		}
	}
}
