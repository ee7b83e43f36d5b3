/*
 * Confirm button handler that first dismisses the adapter's current dialog and then opens the
 * captured app through HomeAppsHelper in the default loading-window mode.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.business.AppModel;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final HomeAdapter presenter;
    final AppModel appModel;

    DeleteConfirmClickListener(HomeAdapter presenter, AppModel appModel) {
        this.presenter = presenter;
        this.appModel = appModel;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The adapter's dialog field must be set when this fires, because it is dismissed without
        // a null check.
        this.presenter.dialog.dismiss();
        HomeAppsHelper.openApp(this.presenter.context, this.appModel, LoadingWindow.MODE_DEFAULT);
    }
}
