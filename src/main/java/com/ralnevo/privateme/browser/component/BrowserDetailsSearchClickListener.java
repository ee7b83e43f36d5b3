package com.ralnevo.privateme.browser.component;

import android.view.View;

final class BrowserDetailsSearchClickListener implements View.OnClickListener {
    final BrowserDetailsActivity activity;

    BrowserDetailsSearchClickListener(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        BrowserDetailsActivity browserDetailsActivity = this.activity;
        BrowserSearchActivity.startSearch(browserDetailsActivity, browserDetailsActivity.webView.getUrl());
        browserDetailsActivity.overridePendingTransition(0, 0);
    }
}
