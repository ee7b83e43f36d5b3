package com.ralnevo.privateme.browser;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Shows and hides the full screen view a page asks for (a video in full screen).
 */
public interface CustomViewListener {
    /**
     * The callback's onCustomViewHidden must be called once the view is taken away.
     */
    void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
