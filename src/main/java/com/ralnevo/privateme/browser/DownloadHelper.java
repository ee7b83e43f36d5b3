package com.ralnevo.privateme.browser;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnevo.privateme.browser.explorer.TWebView;
import com.ralnevo.privateme.browser.text.UrlHelper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens addresses chosen outside the page itself (such as a link from the long-press menu) in the
 * browser page's web view, and tells its listeners about each one.
 */
public final class DownloadHelper {

    /**
     * Told of each address the helper opens.
     */
    public interface NavigationListener {
        void onNavigate(String url);
    }

    private final Activity activity;
    private final TWebView webView;
    /**
     * Copy-on-write, so a listener may be added while navigate iterates; the new one misses that
     * call.
     */
    private final CopyOnWriteArrayList<NavigationListener> listeners = new CopyOnWriteArrayList<>();

    private DownloadHelper(Activity activity, TWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static DownloadHelper create(Activity activity, TWebView webView) {
        return new DownloadHelper(activity, webView);
    }

    public void addDownloadListener(NavigationListener listener) {
        listeners.add(listener);
    }

    public void navigate(String url) {
        // Null or empty addresses, and any that come after the activity starts finishing, are
        // ignored.
        if (TextUtils.isEmpty(url) || activity.isFinishing()) {
            return;
        }
        // Listeners get the formatted address that was loaded, not the raw input.
        String address = UrlHelper.formatUrl(url.trim());
        webView.loadUrl(address);
        for (NavigationListener listener : listeners) {
            listener.onNavigate(address);
        }
    }
}
