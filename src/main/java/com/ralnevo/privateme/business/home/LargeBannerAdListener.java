/*
 * Listener for the home adapter's large banner ad. A load result is only logged. A click logs,
 * records a homebanner_adcli event and asks the adapter to reload its ad.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

final class LargeBannerAdListener implements NativeAdListener {
    final HomeAdapter presenter;

    LargeBannerAdListener(HomeAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAdResult(boolean success, AdData adData, View view) {
        Logger.info(HomeAdapter.TAG, "onAdLoaded large banner, success: %s, adData: %s", Boolean.valueOf(success), null);
    }

    @Override
    public void onAdClicked() {
        Logger.info(HomeAdapter.TAG, "loadLargeAd onAdClicked...");
        Analytics.trackEvent(PrivateApp.getContext(), "adclick", "homebanner_adcli");
        // Reloading after a click replaces the clicked banner with a newly requested one.
        this.presenter.reloadAd();
    }
}
