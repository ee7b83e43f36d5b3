/*
 * Dialog button handler for clearing history. The click only schedules HistoryClearTask, so the
 * content-provider delete runs on a background thread.
 */
package com.ralnevo.privateme.browser.component;

import android.content.DialogInterface;

import com.ralnevo.privateme.business.TaskRunner;

final class HistoryClearDialogListener implements DialogInterface.OnClickListener {
    final HistoryListActivity activity;

    HistoryClearDialogListener(HistoryListActivity historyListActivity) {
        this.activity = historyListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TaskRunner.runInBackground(new HistoryClearTask(this));
    }
}
