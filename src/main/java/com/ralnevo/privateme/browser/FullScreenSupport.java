/*
 * Puts a page's full screen view on the window's decor view. It saves the requested orientation
 * and the system UI flags first and restores both when the page leaves full screen. create
 * registers the instance as the web view's custom view listener, and only one custom view is held
 * at a time.
 */
package com.ralnevo.privateme.browser;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.ralnevo.privateme.browser.explorer.TWebView;

/**
 * Shows the full screen view a page asks for (a video in full screen) over the whole activity,
 * hides the system bars meanwhile, and puts everything back when the page leaves full screen.
 */
public final class FullScreenSupport implements CustomViewListener {

    private final Activity activity;
    private final TWebView webView;
    private View customView;
    private WebChromeClient.CustomViewCallback callback;
    private int savedOrientation;
    private int savedUiVisibility;

    private FullScreenSupport(Activity activity, TWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static FullScreenSupport create(Activity activity, TWebView webView) {
        FullScreenSupport support = new FullScreenSupport(activity, webView);
        webView.setCustomViewListener(support);
        return support;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // A second request while one view is showing is refused at once by telling the page its
        // view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        this.callback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Saved before anything changes, so onHideCustomView can restore the state from before
        // full screen.
        savedOrientation = activity.getRequestedOrientation();
        savedUiVisibility = decor.getSystemUiVisibility();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // UNSPECIFIED leaves the current orientation as it is.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(requestedOrientation);
        }
        webView.showFullScreenVideo();
    }

    @Override
    public void onHideCustomView() {
        // With nothing shown, a stray hide is ignored.
        if (customView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(customView);
        decor.setSystemUiVisibility(savedUiVisibility);
        // Restored even when show left it unchanged, which just sets the same value back.
        activity.setRequestedOrientation(savedOrientation);
        customView = null;
        if (callback != null) {
            callback.onCustomViewHidden();
            // Cleared so the page is told only once for each view.
            callback = null;
        }
    }
}
