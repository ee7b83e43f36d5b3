package com.ralnevo.privateme.browser;

import android.webkit.WebView;

/**
 * Told by TWebView how loading a page goes.
 */
public interface WebClientCallback {
    /**
     * A page started loading.
     */
    void onPageStarted(String url);

    /**
     * Loading a page failed.
     */
    void onPageLoadError(String url);

    /**
     * Called when a page has finished loading, with the view that loaded it.
     */
    void onPageFinished(WebView webView, String url);
}
