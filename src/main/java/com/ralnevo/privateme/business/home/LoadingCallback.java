/*
 * LoadingWindow listener used while a hidden app starts. When loading begins, it launches the
 * app's intent on a background thread. When loading finishes, it may post the market follow-up
 * task once.
 */
package com.ralnevo.privateme.business.home;

import android.content.Intent;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.helper.utils.Logger;

final class LoadingCallback implements LoadingWindow.LoadingListener {

    final AppModel model;
    final Intent intent;
    final int launchType;
    /**
     * Mutable guard so repeated onLoadingFinish calls post the market task at most once.
     */
    boolean marketOpened;
    final boolean openMarket;

    LoadingCallback(AppModel model, Intent intent, int launchType, boolean openMarket) {
        this.model = model;
        this.intent = intent;
        this.launchType = launchType;
        this.openMarket = openMarket;
        this.marketOpened = false;
    }

    @Override
    public void onLoadingStart() {
        Logger.debug(LoadingActivity.TAG, "onLoadingStart");
        // LoadingStartRunnable reads model, intent and launchType back from this object on the
        // background thread.
        TaskRunner.runInBackground(new LoadingStartRunnable(this));
    }

    @Override
    public void onLoadingFinish() {
        Logger.debug(LoadingActivity.TAG, "onLoadingFinish");
        // Applies only when constructed with openMarket true.
        if (openMarket && !marketOpened) {
            AppUtils.postDelayedTask(PrivateApp.getContext());
            marketOpened = true;
        }
    }
}
