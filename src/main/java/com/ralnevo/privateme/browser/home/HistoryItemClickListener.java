/*
 * Opens a history entry's URL when its row is clicked and records a history_web event under
 * browser_home.
 */
package com.ralnevo.privateme.browser.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.sdk.Analytics;

final class HistoryItemClickListener implements View.OnClickListener {
    final HomeViewHolder holder;
    /**
     * Fixed when bindHistory runs; a recycled holder gets a new listener on its next bind, so
     * clicks follow the entry currently shown.
     */
    final HistoryInfo history;

    HistoryItemClickListener(HomeViewHolder holder, HistoryInfo historyInfo) {
        this.holder = holder;
        this.history = historyInfo;
    }

    @Override
    public final void onClick(View view) {
        UrlHelper.openUrl(PrivateApp.getContext(), history.url);
        Analytics.trackEvent(PrivateApp.getContext(), "browser_home", "history_web");
    }
}
