/*
 * Finishes the HideInstallDownloadActivity whenever the dialog this listener is attached to is
 * dismissed, so closing the dialog also closes the screen.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final HideInstallDownloadActivity activity;

    FinishOnDismissListener(final HideInstallDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
