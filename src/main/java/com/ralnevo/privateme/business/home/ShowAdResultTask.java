/*
 * Final step of LoadingWindow.dismiss, run on the main handler. It either renders the pending ad
 * in the overlay or removes the overlay, then always tells the listener that loading has finished.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.client.local.DataManager;

final class ShowAdResultTask implements Runnable {
    final LoadingWindow owner;
    final boolean showAd;

    ShowAdResultTask(LoadingWindow owner, boolean showAd) {
        this.owner = owner;
        this.showAd = showAd;
    }

    @Override
    public void run() {
        // An ad is shown only in MODE_DEFAULT, when the caller allowed it and a holder was
        // published. MODE_CREATE, the timeout path (showAd false) or a missing ad close the
        // overlay at once.
        if (owner.mode == LoadingWindow.MODE_DEFAULT && showAd && owner.pendingAd != null) {
            // show the ad in the loading view
            View customAdView = owner.loadingView.showAdResult(owner.pendingAd,
                    owner.model.getLabel(), owner.dismissRunnable);
            // AdManager gets the view built by showAdResult; dismissRunnable was passed in so that
            // view can close the overlay.
            AdManager.getInstance().prepareView(owner.adType, customAdView);

            // save loading ad show time
            DataManager.getInstance()
                    .putLong(LoadingWindow.adKeyFor(owner.model.packageName), System.currentTimeMillis(),
                            new DataManager.DATA_FILES[0]);
        } else {
            owner.dismissRunnable.run();
        }

        owner.listener.onLoadingFinish();
    }
}
