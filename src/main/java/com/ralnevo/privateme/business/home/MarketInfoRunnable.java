/*
 * Background task that looks up where the selected market package's APK is installed on the
 * device. It passes that path to AppInterface.installApp with the fixed argument 162. If the
 * package name is not found, the exception is only printed and nothing is installed.
 */
package com.ralnevo.privateme.business.home;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.client.AppInterface;

final class MarketInfoRunnable implements Runnable {
    final SelectMarketDelegate delegate;
    final AppModel model;

    MarketInfoRunnable(SelectMarketDelegate delegate, AppModel model) {
        this.delegate = delegate;
        this.model = model;
    }

    @Override
    public void run() {
        try {
            PackageManager packageManager = delegate.activity.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(model.packageName, 0);
            AppInterface.getInstance().installApp(appInfo.publicSourceDir, 162);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
