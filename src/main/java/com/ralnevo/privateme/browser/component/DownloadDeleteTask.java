/*
 * Background task that deletes the single download held by its dialog listener by calling
 * DownloadInfo.delete, then records a download_delete analytics event.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

final class DownloadDeleteTask implements Runnable {
    final DownloadDeleteDialogListener dialogListener;

    DownloadDeleteTask(DownloadDeleteDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void run() {
        this.dialogListener.info.delete();
        PrivateApp app = PrivateApp.getInstance();
        Analytics.trackEvent(app, "browser_use", "download_delete");
    }
}
