/*
 * Confirm handler for uninstalling an app. It schedules an uninstall check for the package 30000
 * ms later, opens the system uninstall screen with a package: data uri, and dismisses the
 * adapter's dialog.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;

final class UninstallConfirmClickListener implements DialogInterface.OnClickListener {
    final HomeAdapter presenter;
    final AppModel appModel;

    UninstallConfirmClickListener(HomeAdapter presenter, AppModel appModel) {
        this.presenter = presenter;
        this.appModel = appModel;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
       // The check is scheduled first, so it still runs after 30000 ms even when starting the
       // uninstall screen throws.
       TaskRunner.getMainHandler().postDelayed(new HomeAdapter.UninstallCheckTask(this.appModel.packageName), 30000L);
        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
        intent.setData(Uri.parse("package:" + this.appModel.packageName));
        // A failure to start the activity is only printed, and the dialog below is still
        // dismissed.
        try {
            this.presenter.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.presenter.dialog.dismiss();
    }
}
