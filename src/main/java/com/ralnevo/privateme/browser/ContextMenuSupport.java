/*
 * Builds the web view's long-press menu. For a link under the finger, it stores the address,
 * titles the menu with it and adds one open item; a tap on that item passes the stored address to
 * the listener.
 */
package com.ralnevo.privateme.browser;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.explorer.TWebView;

/**
 * The long-press menu of links in the page: "open" hands the link to the ContextMenuCallback.
 */
public final class ContextMenuSupport implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

    private final Activity activity;
    private final TWebView webView;
    private ContextMenuCallback listener;
    private String selectedUrl;

    private ContextMenuSupport(Activity activity, TWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static ContextMenuSupport create(Activity activity, TWebView webView) {
        ContextMenuSupport support = new ContextMenuSupport(activity, webView);
        // Registering here makes the menu work as soon as create returns; the listener may be set
        // later.
        webView.setOnCreateContextMenuListener(support);
        return support;
    }

    public void setListener(ContextMenuCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return;
        }
        int type = result.getType();
        // Only plain links and image links get the item; any other hit adds nothing to the menu.
        if (type != WebView.HitTestResult.SRC_ANCHOR_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return;
        }
        // Kept for onMenuItemClick, which runs after this method has returned.
        selectedUrl = result.getExtra();
        if (TextUtils.isEmpty(selectedUrl)) {
            return;
        }
        menu.setHeaderTitle(selectedUrl);
        menu.add(0, 1, 0, activity.getString(R.string.browser_menu_open)).setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (listener != null) {
            listener.onUrlSelected(selectedUrl);
        }
        // Returns true whether or not a listener is set, so the click counts as handled.
        return true;
    }
}
