/*
 * WebView that uses the TWebView's client from getWebViewClicet() and enables JavaScript. When
 * told that navigation has finished, it runs the script set through setJs() in the loaded page.
 */
package com.ralnevo.privateme.browser.detector;

import android.content.Context;
import android.webkit.WebView;

import com.ralnevo.privateme.browser.explorer.TWebView;
import com.ralnevo.privateme.helper.utils.Logger;

public class DetectorWebView extends WebView {
    private static final String TAG = DetectorWebView.class.getSimpleName();

    private String mJs = "";

    private Context mContext;

    public DetectorWebView(Context context, TWebView webview) {
        super(context);
        mContext = context;

        setWebViewClient(webview.getWebViewClicet());
        getSettings().setJavaScriptEnabled(true);
    }

    public void setJs(String js) {
        mJs = js;
    }

    public void setUserAgent(String ua) {
        getSettings().setUserAgentString(ua);
    }

    /**
     * Call setJs() first; the script runs as a javascript: URL in the current page.
     */
    public void onNavigateComplete() {
        Logger.debug(TAG, "onNavigateComplete");
        loadUrl("javascript:" + mJs);
    }
}
