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
        // toUrl turns the raw text into the address that gets loaded: an address as it is, other
        // text as a search with the chosen engine.
        bridge.outer.webView.loadUrl(UrlHelper.toUrl(url));
    }
}
