/*
 * Native ad listener for the small banner in the home list. A load result is only logged and
 * changes no state. A click removes the small banner from the adapter and records an analytics
 * event whose label differs from the big banner's.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

final class BrowserHomeSmallAdListener implements NativeAdListener {
    final BrowserHomeActivity activity;

    BrowserHomeSmallAdListener(BrowserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(boolean success, AdData adData, View view) {
        Logger.debug("BrowserHomeActivity", "loadSmallAd onAdLoaded small banner, success: %s, adData: %s", success, null);
    }

    @Override
    public final void onAdClicked() {
        Logger.debug("BrowserHomeActivity", "loadSmallAd onAdClicked...");
        // The activity's adapter must be set before any click arrives, because it is used here
        // without a check.
        this.activity.adapter.removeSmallBanner();
        Analytics.trackEvent(PrivateApp.getContext(), "adclick", "pbhomelist_adcli");
    }
}
