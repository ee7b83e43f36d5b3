/*
 * Receives native ad callbacks for the browser details screen. When a load finishes, it reads the
 * current slot for the activity's ad type and, only if that slot's type is 999, stores it on the
 * activity as big-banner data and shows the ad fragment. A click hides that fragment and records
 * an analytics event.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.ad.AdSlot;
import com.ralnevo.privateme.browser.home.BrowserHomeAdapter.BigBannerData;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

final class BrowserDetailsAdListener implements NativeAdListener {
    final BrowserDetailsActivity activity;

    BrowserDetailsAdListener(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onAdResult(boolean success, AdData adData, View view) {
        Logger.debug("BrowserDetailsActivity", "onAdLoaded large banner, success: %s, adData: %s", success, null);
        // The slot comes from the ad manager, not from the callback arguments, so neither success
        // nor adData changes the outcome.
        AdSlot ad = AdManager.getInstance().getAd(this.activity.adType);
        if (ad != null && ad.getType() == 999) {
            this.activity.adData = new BigBannerData(null, ad);
            this.activity.showAdFragment();
        }
    }

    @Override
    public final void onAdClicked() {
        Logger.debug("BrowserDetailsActivity", "loadLargeAd onAdClicked...");
        this.activity.hideAdFragment();
        Analytics.trackEvent(PrivateApp.getContext(), "adclick", "pbveiw_adcli");
    }
}
