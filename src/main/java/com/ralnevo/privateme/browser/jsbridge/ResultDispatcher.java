/*
 * Runs on the UI thread and passes a fetched body to the page's onHttpRequestResult function, if
 * the page defines it.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.text.TextUtils;

final class ResultDispatcher implements Runnable {
	
	final HttpRequestBridge bridge;
	final String result;
	
	ResultDispatcher(HttpRequestBridge twoTierAlgorithm, String string) {
		bridge = twoTierAlgorithm;
		result = string;
	}

	@Override
	public final void run() {
		// An empty result produces no JavaScript call, so an empty dispatch from UrlFetcher
		// reaches the page as silence.
		if (!TextUtils.isEmpty(result)) {
			String str = "onHttpRequestResult";
			// Backslashes are doubled first and quotes escaped after, so the added backslashes are
			// not doubled again. For example, a\"b becomes a\\\"b, which the JS literal reads back
			// as a\"b.
			bridge.webView.loadUrl("javascript:if(" + str + ") {" + str + "(\"" + result.replaceAll("\\\\", "\\\\\\\\").replaceAll("\'", "\\\\'").replaceAll("\"", "\\\\\"") + "\");}");
        }
	}
}
