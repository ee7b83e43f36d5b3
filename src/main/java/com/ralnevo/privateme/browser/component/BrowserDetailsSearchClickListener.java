/*
 * Click handler that opens the search screen with the web view's current URL. The
 * overridePendingTransition(0, 0) call that follows the start turns off the activity transition
 * animation.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

final class BrowserDetailsSearchClickListener implements View.OnClickListener {
    final BrowserDetailsActivity activity;

    BrowserDetailsSearchClickListener(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        BrowserSearchActivity.startSearch(this.activity, this.activity.webView.getUrl());
        this.activity.overridePendingTransition(0, 0);
    }
}
