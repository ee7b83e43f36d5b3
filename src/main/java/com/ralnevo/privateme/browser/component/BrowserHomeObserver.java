/*
 * Content observer for the home screen. Each change notification schedules a
 * BrowserHomeRefreshTask on a background thread, so the visit query does not run on the handler's
 * thread.
 */
package com.ralnevo.privateme.browser.component;

import android.database.ContentObserver;
import android.os.Handler;

import com.ralnevo.privateme.business.TaskRunner;

final class BrowserHomeObserver extends ContentObserver {
    final BrowserHomeActivity activity;

    BrowserHomeObserver(BrowserHomeActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean z) {
        super.onChange(z);
        TaskRunner.runInBackground(new BrowserHomeRefreshTask(this));
    }
}
