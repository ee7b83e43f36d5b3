package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.event.FlaggedInt;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.proto.InstallResult;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs the picked apps into the space as visible clones, one after another, in the
 * background; the home list reloads when at least one went in and the clone screen then closes.
 */
final class InstallAppsTask implements Runnable {
    private static final String TAG = InstallAppsTask.class.getSimpleName();

    final AddParallelAppActivity activity;
    final List<AppModel> apps;

    InstallAppsTask(AddParallelAppActivity activity, List<AppModel> apps) {
        this.activity = activity;
        // A copy, so taps on the list while installing do not change what is installed.
        this.apps = new ArrayList<>(apps);
    }

    @Override
    public void run() {
        // prepare is called once, before the first install, not once per app.
        AppInterface.getInstance().prepare();
        boolean installed = false;
        int count = 0;
        for (AppModel model : apps) {
            // Clones are not hidden; system apps keep their APK as the source (0x20).
            int flags = model.systemApp ? 0x20 : 0;
            InstallResult result = AppInterface.getInstance().installApp(model.apkPath, flags);
            Logger.debug(TAG, "clone %s, result: %s", model.packageName, result);
            // A null result counts as a failed install; a single success is enough for the reload
            // below.
            if (result != null && result.isSuccess()) {
                installed = true;
            }
            // Progress moves on after every app, whether or not it went in, so the last call reads
            // n of n.
            activity.updateProgress(++count, apps.size());
        }
        if (installed) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new FlaggedInt(0));
        }
        // The screen closes even when every install failed.
        activity.runAfterProgressDelay(new ParallelInstallDoneTask(activity));
    }
}
