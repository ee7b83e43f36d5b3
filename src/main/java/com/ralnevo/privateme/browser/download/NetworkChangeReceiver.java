package com.ralnevo.privateme.browser.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Follows the network of the download service: when the connection goes away, the running
 * downloads are paused; the service keeps the type of the current network.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    final DownloadService service;

    NetworkChangeReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other broadcast is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int type = DownloadService.getNetworkType(context);
        // The type is stored on every change. -1 means no connection, and then all running tasks
        // pause. This receiver never resumes them.
        this.service.networkType = type;
        if (type == -1) {
            this.service.pauseAllTasks();
        }
    }
}
