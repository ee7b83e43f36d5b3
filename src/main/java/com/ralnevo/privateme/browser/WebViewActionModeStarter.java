/*
 * Starts the helper's own ActionModeCallback for the web view through its parent view, in place of
 * the callback it is given, and returns null when the web view has no parent.
 */
package com.ralnevo.privateme.browser;

import android.os.Build;
import android.view.ActionMode;
import android.view.ViewParent;

import com.ralnevo.privateme.browser.explorer.TWebView;

final class WebViewActionModeStarter implements ActionModeStarter {
    final TextSelectionHelper owner;
    final TWebView webView;

    WebViewActionModeStarter(final TextSelectionHelper helper, final TWebView w) {
        owner = helper;
        webView = w;
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback) {
        final ViewParent parent = webView.getParent();
        if (parent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                owner.callback = null;
            } else {
                // Before KitKat the given callback is kept only when its class name contains
                // SelectActionModeCallback; from KitKat on it is never kept.
                owner.callback = callback.getClass().toString().contains("SelectActionModeCallback") ? callback : null;
            }
            return parent.startActionModeForChild(webView, owner.new ActionModeCallback());
        } else {
            return null;
        }
    }
}
