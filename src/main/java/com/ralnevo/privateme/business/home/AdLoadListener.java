/*
 * Receives the native ad load result for a LoadingWindow and stores a displayable holder in the
 * window's pendingAd field, which ShowAdResultTask reads when the window is dismissed. A click on
 * the shown ad closes the window through its dismissRunnable.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

final class AdLoadListener implements NativeAdListener {
    final LoadingWindow owner;

    AdLoadListener(LoadingWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onAdResult(boolean loaded, AdData adData, View adView) {
        // A failed load or a missing view leaves pendingAd untouched, so the window later
        // dismisses without showing an ad.
        if (!loaded || adView == null) {
            return;
        }

        Logger.info("LoadingWindow", "load ad data success.");
        if (adView != null) {
            owner.pendingAd = new LoadingAppView.AdHolder(adView);
        } else {
            loadAdImages(new LoadingAppView.AdHolder((AdData) null));
        }
    }

    // loads icon and banner; the holder becomes the pending ad once both are ready
    private void loadAdImages(LoadingAppView.AdHolder holder) {
        // If holder or its adData is null, no image is requested. Both loads share the
        // imageOptions built by LoadAdTask, and the icon is decoded at the adImageSize that
        // LoadAdTask set.
        if (holder != null && holder.adData != null) {
            AdData data = holder.adData;
            owner.imageLoader
                    .loadImage(data.getIconUrl(), owner.adImageSize, owner.imageOptions,
                            new IconLoadCallback(owner, holder));
            owner.imageLoader.loadImage(data.getImageUrl(), owner.imageOptions,
                    new BannerLoadCallback(owner, holder));
        }
    }

    /**
     * Logs an ad click and closes the window.
     */
    @Override
    public void onAdClicked() {
        Analytics.logEvent(PrivateApp.getContext(), "adclick", "loading_click");
        // dismissRunnable is the window's ReleaseTask, which removes the overlay and releases the
        // loaded ad.
        owner.dismissRunnable.run();
    }
}
