/*
 * Waits for one broadcast reporting an app launch result and clears the launching package in
 * DataManager. It then dismisses the LoadingWindow, passing true only when launch_extra equals
 * launch_app_suc, and unregisters itself, so each instance handles a single broadcast.
 */
package com.ralnevo.privateme.business.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevo.privateme.client.local.DataManager;

public class LaunchAppReceiver extends BroadcastReceiver {

    private LoadingWindow callback;

    public LaunchAppReceiver(LoadingWindow callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String launchState = intent.getStringExtra("launch_extra");
        // The launching package is cleared before the loading window is dismissed.
        DataManager.getInstance().setLaunchAppPkg(null);
        if (callback != null) {
            callback.dismiss("launch_app_suc".equals(launchState));
        }
        context.unregisterReceiver(LaunchAppReceiver.this);
    }

}
