/*
 * Removes an app from the private space, optionally keeping its APK and handing it to the system
 * installer. When the delete dialog's reinstall box is ticked, the APK at setting.apkPath is
 * copied to the package name plus .apk under StorageHelper.getApkDir(). Then the app is
 * uninstalled through AppInterface, a FlaggedInt(1) event is posted and its launch record is
 * cleared. Finally an install view intent is started for that file.
 */
package com.ralnevo.privateme.business.home;

import android.content.Intent;
import android.net.Uri;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.event.FlaggedInt;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.FileUtils;
import com.ralnevo.privateme.os.StorageHelper;
import com.ralnevo.privateme.sdk.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

final class ApkInstallRunnable implements Runnable {
    final HomeFragment.DeleteConfirmListener holder;
    final AppSetting setting;

    ApkInstallRunnable(HomeFragment.DeleteConfirmListener holder, AppSetting setting) {
        this.holder = holder;
        this.setting = setting;
    }

    @Override
    public final void run() {
        // True only when the checkbox exists and is ticked; a null checkbox means no copy and no
        // install prompt.
        boolean saveToDCIM = false;

        if (holder.reinstallCheckBox != null && holder.reinstallCheckBox.isChecked()) {
            saveToDCIM = true;
        }

        File appFile = new File(StorageHelper.getApkDir(), holder.app.packageName + ".apk");

        if (saveToDCIM && setting != null) {
            File ss = appFile.getParentFile();
            // only copy when the target directory exists or could be created
            boolean dirReady = ss.exists() || ss.mkdirs();

            // A file of the same name that is already there is kept, not overwritten.
            if (dirReady && !appFile.exists()) {
                FileUtils.copyFile(new File(setting.apkPath), appFile);
            }

            Analytics.logEvent(PrivateApp.getContext(), "instaltosys", "diachoseyes");
        }
        AppInterface.getInstance().uninstallApp(holder.app.packageName);

        EventBus.getDefault().post(new FlaggedInt(1));
        LaunchHelper.getInstance().clearLaunchRecord(holder.app.packageName);

        // This also fires when setting was null but a file of this name is left from before, since
        // only existence is checked.
        if (saveToDCIM && appFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(appFile.getPath())), "application/vnd" +
                    ".android.package-archive");
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PrivateApp.getContext().startActivity(intent);
        }
    }
}
