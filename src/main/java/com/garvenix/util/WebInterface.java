/*
 * Exposes methods to page JavaScript in a WebView: one closes the host activity, the other opens a
 * link in an outside browser.
 */
package com.garvenix.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class WebInterface {

	private Activity activity;

	public WebInterface(Activity context) {
		activity =context;
	}

	@JavascriptInterface
	public void goBack() {
		activity.finish();
	}

	/**
	 * Only URLs starting with "http:" or "https:" are opened, and the match is case-sensitive.
	 * Other URLs are ignored, and a null url throws.
	 */
	@JavascriptInterface
	public void openBrowser(String url) {
		if (url.startsWith("http:") || url.startsWith("https:")) {
			// 启动系统自带的浏览器;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		}
	}
}
