/*
 * Runnable that ExplorerWebViewClient.onLoadResource posts with a 1000 ms delay; when run, it
 * calls onNavigateComplete on the view if it is a DetectorWebView and otherwise does nothing.
 */
package com.ralnevo.privateme.browser.explorer;

import android.webkit.WebView;

import com.ralnevo.privateme.browser.detector.DetectorWebView;

final class DetectorCompleteTask implements Runnable {
    final ExplorerWebViewClient client;
	final WebView webView;

    DetectorCompleteTask(ExplorerWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public final void run() {
        if(webView != null && webView instanceof DetectorWebView){
            ((DetectorWebView) webView).onNavigateComplete();
        }
    }
}
