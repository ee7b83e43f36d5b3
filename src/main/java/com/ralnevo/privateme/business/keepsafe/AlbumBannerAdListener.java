/*
 * Reacts to the album screen's native banner ad. A load result is only logged. A click removes the
 * current ad fragment from the activity's fragment list, clears that field, hides the radio group,
 * asks the activity to load a new ad and then logs a click event.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

final class AlbumBannerAdListener implements NativeAdListener {

    final PhotoAlbumActivity activity;

    AlbumBannerAdListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdResult(boolean success, AdData adData, View v) {
        Logger.debug(PhotoAlbumActivity.TAG, "onAdLoaded, success: %s, adData: %s", success, null);
    }

    @Override
    public void onAdClicked() {
        if (activity.fragments.contains(activity.adFragment)) {
            activity.fragments.remove(activity.adFragment);
            activity.adFragment = null;
        }
        activity.radioGroup.setVisibility(View.INVISIBLE);
        activity.loadAd();
        Analytics.logEvent(PrivateApp.getContext(), "adclick", "albumbanner_cli");
    }
}
