/*
 * Pre-optimizes an app's dex code if its setting says that has not happened yet. It fetches the
 * setting for the package. If the setting is present and not optimized, it loads the APK as a
 * DexFile with the setting's odex file as the output path and closes it at once. It logs how long
 * this took.
 */
package com.ralnevo.privateme.business.home;

import android.os.SystemClock;

import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.Logger;

import dalvik.system.DexFile;

import java.io.IOException;

final class PreOptRunnable implements Runnable {
    final CreatePrivateAppView view;
    final String packageName;

    PreOptRunnable(CreatePrivateAppView createPrivateAppView, String packageName) {
        this.view = createPrivateAppView;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        try {
            Logger.debug("CreatePrivateAppView", "doOptAsyncIfNeed, start--------------->");
            long custrtime = SystemClock.elapsedRealtime();
            AppSetting appSetting = AppInterface.getInstance().getAppSetting(this.packageName);
            // Nothing is loaded when no setting exists or the app is already optimized.
            if (!(appSetting == null || appSetting.optimized)) {
                DexFile.loadDex(appSetting.apkPath, appSetting.getOdexFile().getPath(), 0).close();
            }
            Logger.debug("CreatePrivateAppView", "doOptAsyncIfNeed, preOpt cost: %d", Long.valueOf(SystemClock.elapsedRealtime() - custrtime));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
