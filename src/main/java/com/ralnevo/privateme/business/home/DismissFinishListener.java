package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

/**
 * The hide-finished dialog keeps its screen open; closing the dialog in any way finishes it.
 */
final class DismissFinishListener implements DialogInterface.OnDismissListener {
    final AddHideBaseActivity activity;

    DismissFinishListener(AddHideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skips finish() when the screen is already closing and the dialog is dismissed with it.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
