/*
 * Watches for content changes for the home screen and, on each change, queues a HistoryReloadTask
 * through TaskRunner.runInBackground rather than querying on the handler given to the constructor.
 */
package com.ralnevo.privateme.browser.component;

import android.database.ContentObserver;
import android.os.Handler;

import com.ralnevo.privateme.business.TaskRunner;

final class HomeHistoryObserver extends ContentObserver {
    final BrowserHomeActivity activity;

    HomeHistoryObserver(BrowserHomeActivity browserHomeActivity, Handler handler) {
        super(handler);
        this.activity = browserHomeActivity;
    }

    @Override
    public final void onChange(boolean z) {
        super.onChange(z);
        TaskRunner.runInBackground(new HistoryReloadTask(this));
    }
}
