/*
 * Content observer for the history screen. It reloads the activity on every change notification,
 * which is delivered on the handler passed to the constructor.
 */
package com.ralnevo.privateme.browser.component;

import android.database.ContentObserver;
import android.os.Handler;

final class HistoryObserver extends ContentObserver {
    final HistoryListActivity activity;

    HistoryObserver(HistoryListActivity historyListActivity, Handler handler) {
        super(handler);
        this.activity = historyListActivity;
    }

    @Override
    public final void onChange(boolean z) {
        super.onChange(z);
        this.activity.reload();
    }
}
