/*
 * Keeps the details screen in step with the web view: each URL change is stored as the activity's
 * currentUrl and shown in the search box.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.UrlListener;

final class BrowserDetailsUrlListener implements UrlListener {
    final BrowserDetailsActivity activity;

    BrowserDetailsUrlListener(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onUrlChanged(String str) {
        this.activity.currentUrl = str;
        this.activity.searchBox.setText(str);
    }
}
