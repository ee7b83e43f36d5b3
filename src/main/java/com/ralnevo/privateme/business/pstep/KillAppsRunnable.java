/*
 * Background task that walks every app setting from AppInterface and kills each package that is
 * running, not visible and not white-listed. Each kill also calls markAdLoaded with true on the
 * activity. After the loop it stores the JunkCleaner result as the activity's cleaned size.
 */
package com.ralnevo.privateme.business.pstep;

import com.ralnevo.privateme.business.settings.process.WhiteListStore;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.Logger;

final class KillAppsRunnable implements Runnable {
    final LoadRunnable parent;

    KillAppsRunnable(LoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        for (AppSetting appSetting : AppInterface.getInstance().getAppSettings()) {
            boolean isAppRunning = ActivityLauncher.getInstance().isAppRunning(appSetting.packageName, 0);
            boolean isVisible = ActivityLauncher.getInstance().isAppVisible(appSetting.packageName, 0);
            boolean isWhitePkg = WhiteListStore.isWhiteListed(appSetting.packageName);
            Logger.debug(SpeedUpActivity.TAG, "killPkg %s, isAppRunning: %s, isVisible: %s, isWhitePkg: %s.", appSetting.packageName, isAppRunning, isVisible, isWhitePkg);
            if (isAppRunning && !isVisible && !isWhitePkg) {
                Logger.debug(SpeedUpActivity.TAG, "real killPkg: %s.", appSetting.packageName);
                ActivityLauncher.getInstance().killApp(appSetting.packageName, 0);
                SpeedUpActivity.markAdLoaded(parent.activity, true);
            }
        }
        // Runs after the loop, so the memory samples in tryClean follow the package kills; its
        // result becomes the cleaned size even when nothing was killed.
        parent.activity.cleanedSize = parent.activity.junkCleaner.tryClean();
    }
}
