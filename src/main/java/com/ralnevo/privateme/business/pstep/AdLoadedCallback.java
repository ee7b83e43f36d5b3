/*
 * Receives native ad results for the speed-up screen. A successful load that comes with a non-null
 * view stores that view on the activity. A click logs an analytics event and then finishes the
 * activity.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

final class AdLoadedCallback implements NativeAdListener {
    final SpeedUpActivity activity;

    AdLoadedCallback(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(boolean success, AdData adData, View adView) {
        // The ad data argument is not logged; null is passed in its place.
        Logger.debug(SpeedUpActivity.TAG, "onAdLoaded, success: %s, adData: %s", success, null);
        if (success && adView != null) {
            if (adView != null) {
                activity.adView = adView;
            } else {
                activity.adData = null;
                SpeedUpActivity.loadAdImages(activity);
            }
        }
    }

    @Override
    public final void onAdClicked() {
        Logger.debug(SpeedUpActivity.TAG, "onAdClicked...");
        // The click is recorded under the adclick event with the boost_click label before the
        // screen closes.
        Analytics.logEvent(activity, "adclick", "boost_click");
        activity.finish();
    }
}
