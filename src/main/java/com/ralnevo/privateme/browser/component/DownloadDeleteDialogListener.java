/*
 * Dialog button handler for deleting one download. It holds the activity and the chosen
 * DownloadInfo, and on click it schedules DownloadDeleteTask in the background, which reads the
 * info from this listener.
 */
package com.ralnevo.privateme.browser.component;

import android.content.DialogInterface;

import com.ralnevo.privateme.browser.model.DownloadInfo;
import com.ralnevo.privateme.business.TaskRunner;

final class DownloadDeleteDialogListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;
    final DownloadInfo info;

    DownloadDeleteDialogListener(DownloadActivity downloadActivity, DownloadInfo downloadInfo) {
        this.activity = downloadActivity;
        this.info = downloadInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TaskRunner.runInBackground(new DownloadDeleteTask(this));
    }
}
