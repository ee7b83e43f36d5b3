/*
 * Runnable posted by the client's notifyDetectorComplete, which has already checked that the view
 * is a TWebView; run() forwards the view and URL to onNavigateCompleteForDetector.
 */
package com.ralnevo.privateme.browser.explorer;

import android.webkit.WebView;

final class DetectorNavigateTask implements Runnable {
    final ExplorerWebViewClient client;
	final String url;
	final WebView webView;

    DetectorNavigateTask(ExplorerWebViewClient client, WebView webView, String url) {
        this.client = client;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void run() {
        ((TWebView) webView).onNavigateCompleteForDetector(webView, url);
    }
}
