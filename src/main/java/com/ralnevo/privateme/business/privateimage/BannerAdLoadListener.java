/*
 * Receives the result of the album banner ad request. On success, it sets the returned view as the
 * grid's banner row. Failures are only logged, and ad clicks are ignored.
 */
package com.ralnevo.privateme.business.privateimage;

import android.view.View;

import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Album banner ad: a loaded ad's view goes to the top of the album list.
 */
final class BannerAdLoadListener implements NativeAdListener {
    final PrivateImageActivity activity;

    BannerAdLoadListener(PrivateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdResult(boolean success, AdData data, View view) {
        Logger.debug(PrivateImageActivity.logTag, "banner ad result, success: %s", success);
        // The banner is set only when the ad succeeded, a view came with it, and the activity is
        // not finishing.
        if (success && view != null && !activity.isFinishing()) {
            activity.recyclerView.setBannerView(view);
        }
    }
}
