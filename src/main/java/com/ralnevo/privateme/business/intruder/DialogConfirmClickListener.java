/*
 * Dialog button handler that ignores which button was pressed and passes a new DialogConfirmTask,
 * built from this listener, to TaskRunner.runInBackground.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.DialogInterface;

import com.ralnevo.privateme.business.TaskRunner;

final class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    final IntrMainActivity activity;

    DialogConfirmClickListener(IntrMainActivity intrMainActivity) {
        this.activity = intrMainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TaskRunner.runInBackground(new DialogConfirmTask(this));
    }
}
