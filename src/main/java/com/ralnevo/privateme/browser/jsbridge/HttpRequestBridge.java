/*
 * Lets page scripts start a GET request. Each non-empty URL spawns a new UrlFetcher thread, which
 * later hands the body back through ResultDispatcher on the UI thread using webView.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralnevo.privateme.helper.utils.Logger;

public final class HttpRequestBridge {
	WebView webView;
	public HttpRequestBridge(WebView view) {
		webView = view;
	}
	/**
	 * 在后台线程对给定地址做GET请求，结果通过页面的onHttpRequestResult回调返回。
	 * @param url 请求地址
	 */
	@JavascriptInterface
	public final void httpRequest(String url) {
		Logger.debug("HttpRequestJSInterface", "http request url:" + url);
		// A null or empty url starts nothing, and the page gets no callback.
		if (!TextUtils.isEmpty(url)) {
			new UrlFetcher(this, url).start();
		}
	}
}
