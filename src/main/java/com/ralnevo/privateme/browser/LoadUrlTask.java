package com.ralnevo.privateme.browser;

import com.ralnevo.privateme.browser.text.UrlHelper;

/**
 * Loads the selected text as a page; posted by JsBridge so it runs on the WebView's thread.
 */
final class LoadUrlTask implements Runnable {
    final String url;
    final TextSelectionHelper.JsBridge bridge;

    LoadUrlTask(TextSelectionHelper.JsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }


    @Override
    public final void run() {
        // formatUrl turns the raw text into the address that gets loaded.
        bridge.outer.webView.loadUrl(UrlHelper.formatUrl(url));
    }
}
