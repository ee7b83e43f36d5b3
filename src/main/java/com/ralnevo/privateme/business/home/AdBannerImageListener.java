/*
 * Handles a finished ad banner image load. When a bitmap arrives, it logs a show event for the
 * HideAdView's banner type. It then hands the bitmap and this listener's ad to the view, either
 * posted through the view's idle poster or shown at once. A null bitmap does nothing, so a failed
 * load neither logs nor shows.
 */
package com.ralnevo.privateme.business.home;

import android.graphics.Bitmap;
import android.view.View;

import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdData;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralnevo.privateme.sdk.Analytics;

final class AdBannerImageListener extends SimpleImageLoadingListener {
    final HideAdView view;
    final AdData ad;

    AdBannerImageListener(HideAdView view, AdData ad) {
        this.view = view;
        this.ad = ad;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Stays null for any banner type other than the two checked below, which skips the
        // analytics call.
        String action = null;
        if (loadedImage != null) {
            if (AdConfig.AdType.APPLIST_BANNER == this.view.mBanner) {
                action = "creat_show";
            } else if (AdConfig.AdType.SEARCH_BANNER == this.view.mBanner) {
                action = "search_show";
            }
            if (action != null) {
                Analytics.logEvent(this.view.getContext(),
                        "adclick",
                        action);
            }
            if (this.view.idlePoster != null) {
                // The runnable later calls the same show method, reading the ad back from this
                // listener.
                this.view.idlePoster.postWhenIdle(new AdBannerShowRunnable(this, loadedImage));
            } else {
                this.view.showImageBannerUiThread(loadedImage, this.ad);
            }
        }
    }
}
