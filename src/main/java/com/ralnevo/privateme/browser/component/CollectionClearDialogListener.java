/*
 * Dialog button handler that clears the saved collection. The click only schedules
 * CollectionClearTask on a background thread, which keeps the content-provider delete off the UI
 * thread.
 */
package com.ralnevo.privateme.browser.component;

import android.content.DialogInterface;

import com.ralnevo.privateme.business.TaskRunner;

final class CollectionClearDialogListener implements DialogInterface.OnClickListener {
    final CollectionActivity activity;

    CollectionClearDialogListener(CollectionActivity collectionActivity) {
        this.activity = collectionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TaskRunner.runInBackground(new CollectionClearTask(this));
    }
}
