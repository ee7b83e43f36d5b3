/*
 * Click handler for one history entry on the home screen. It opens the entry's url through
 * UrlHelper and logs a history_cli event in the home category.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.sdk.Analytics;

final class HistoryItemClickListener implements View.OnClickListener {
    final HomeAdapter presenter;
    final HistoryInfo info;

    HistoryItemClickListener(HomeAdapter presenter, HistoryInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The url comes from the HistoryInfo captured when the row was bound, not from the clicked
        // view.
        UrlHelper.openUrl(PrivateApp.getContext(), this.info.url);
        Analytics.trackEvent(PrivateApp.getContext(), "home", "history_cli");
    }
}
