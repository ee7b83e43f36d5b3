/*
 * Context-menu callback for the details screen. It passes a selected URL to the activity's
 * navigation helper, and TextUtils.isEmpty keeps both null and empty strings from reaching
 * navigate.
 */
package com.ralnevo.privateme.browser.component;

import android.text.TextUtils;

import com.ralnevo.privateme.browser.ContextMenuCallback;

final class BrowserDetailsSuggestionListener implements ContextMenuCallback {
    final BrowserDetailsActivity activity;

    BrowserDetailsSuggestionListener(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onUrlSelected(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.activity.navigationHelper.navigate(str);
        }
    }
}
