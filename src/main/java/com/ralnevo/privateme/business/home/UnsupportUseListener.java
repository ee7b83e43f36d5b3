/*
 * Handles the positive button of the replacement dialog. It logs error_suggesty, then opens the
 * suggested app if AppInterface reports it installed, or opens its market details page if not.
 * Either way, it finishes by dismissing the proxy's current dialog.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.compat.Replacement;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.VirtualPackageManager;
import com.ralnevo.privateme.sdk.Analytics;

final class UnsupportUseListener implements DialogInterface.OnClickListener {
    final UnsupportDialogProxy owner;
    final Replacement category;

    UnsupportUseListener(UnsupportDialogProxy owner, Replacement category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(owner.activity, "errordia", "error_suggesty");
        String packageName = category.getPackageName();
        if (AppInterface.getInstance().isAppInstalled(packageName)) {
            AppModel appModel;
            try {
                PrivateApp privateApp = PrivateApp.getInstance();
                // Package info is looked up first in VirtualPackageManager, called with two zero
                // arguments. If that returns null, the system PackageManager is tried next.
                PackageInfo packageInfo = VirtualPackageManager.getInstance().getPackageInfo(packageName,
                        0, 0);
                if (packageInfo == null) {
                    packageInfo = privateApp
                            .getPackageManager().getPackageInfo(packageName, 0);
                }
                appModel = new AppModel(packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // If the lookup throws NameNotFoundException, an AppModel built from null is still
                // passed on to openApp.
                appModel = new AppModel((PackageInfo) null);
            }
            HomeAppsHelper.openApp(PrivateApp.getContext(), appModel, LoadingWindow.MODE_DEFAULT);
        } else {
            MarketHelper.openMarketDetails(category.getPackageName());
        }
        // owner.dialog is the dialog the proxy showed most recently.
        this.owner.dialog.dismiss();
    }
}
