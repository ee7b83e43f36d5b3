/*
 * Close button handler that finishes the history list activity.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

final class HistoryCloseListener implements View.OnClickListener {
    final HistoryListActivity activity;

    HistoryCloseListener(HistoryListActivity historyListActivity) {
        this.activity = historyListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
