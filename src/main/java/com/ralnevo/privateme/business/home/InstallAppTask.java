/*
 * Background job that installs the view's selected APK through AppInterface and stores the result
 * in view.mInstallResult. On success it runs doOptAsyncIfNeed and posts FlaggedInt events. Message
 * 10000 to view.myHandler marks completion, but never sooner than three seconds after the start:
 * it is sent at once if the install took longer, otherwise later through
 * DelayedHandlerMessageTask.
 */
package com.ralnevo.privateme.business.home;

import android.os.SystemClock;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.event.FlaggedInt;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.helper.utils.PackageUtils;
import com.ralnevo.privateme.sdk.Analytics;

final class InstallAppTask implements Runnable {
    final CreatePrivateAppView view;

    InstallAppTask(CreatePrivateAppView view) {
        this.view = view;
    }

    public final void run() {
        // This measures elapsed wall-clock time, so the waits below are based on real elapsed
        // time.
        final long startTime = SystemClock.elapsedRealtime();
        AppInterface.getInstance().prepare();
        Logger.debug("CreatePrivateAppView", "create app handler...");
        try {
            // The flag values are used as they stand; a system app adds 0x20 to the base 4, giving
            // 0x24.
            int flags = 4;
            if (PackageUtils.isSystemApp(this.view.mAppModel.appInfo)) {
                Logger.debug("CreatePrivateAppView", "system app parallel");
                flags = 0x4 | 0x20;
            } else {
                Logger.debug("CreatePrivateAppView", "not sys app hide");
            }
            ActivityLauncher.getInstance()
                    .update(this.view.mAppModel.packageName, 0);
            this.view.mInstallResult = AppInterface.getInstance()
                    .installApp(this.view.mAppModel.apkPath, flags);
            Analytics.sendEvent(this.view.getContext(),
                    "creatname",
                    this.view.mAppModel.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((this.view.mInstallResult != null) && (this.view.mInstallResult.isSuccess())) {
            this.view.doOptAsyncIfNeed(this.view.mAppModel.packageName);

            org.greenrobot.eventbus.EventBus.getDefault().post(new FlaggedInt(0));
            // FlaggedInt(3) is posted for every create type except 1; FlaggedInt(0) is posted for
            // all of them.
            if (this.view.mCreateType != 1) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlaggedInt(3));
            }
        }
        final long elapsed = SystemClock.elapsedRealtime() - startTime;
        // Example: the install took 1200 ms, so the message is posted about 1800 ms later. The
        // delay is recomputed from the clock at posting time.
        if (elapsed <= 3000L) {
            TaskRunner.getMainHandler().postDelayed(new DelayedHandlerMessageTask(this),
                    3000L - (SystemClock.elapsedRealtime() - startTime));
        } else {
            this.view.myHandler.sendEmptyMessage(10000);
        }
    }

}
