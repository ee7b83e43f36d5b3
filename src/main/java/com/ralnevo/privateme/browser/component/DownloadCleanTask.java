/*
 * Background task that deletes all downloads through the download activity and then records a
 * download_clean analytics event. The event is sent only after deleteAll returns.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

final class DownloadCleanTask implements Runnable {
    final DownloadCleanDialogListener dialogListener;

    DownloadCleanTask(DownloadCleanDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void run() {
        this.dialogListener.activity.deleteAll();
        PrivateApp app = PrivateApp.getInstance();
        Analytics.trackEvent(app, "browser_use", "download_clean");
    }
}
