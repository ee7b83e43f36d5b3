/*
 * Dialog button handler for clearing downloads. The click only schedules DownloadCleanTask on a
 * background thread, where the activity's deleteAll and the analytics event run.
 */
package com.ralnevo.privateme.browser.component;

import android.content.DialogInterface;

import com.ralnevo.privateme.business.TaskRunner;

final class DownloadCleanDialogListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;

    DownloadCleanDialogListener(DownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TaskRunner.runInBackground(new DownloadCleanTask(this));
    }
}
