/*
 * Native ad listener for the large banner in the browser home list. On a load result it reads the
 * slot for the activity's ad type from the ad manager. Only when that slot's type is 999 does it
 * store the slot as big-banner data on the activity and push it into the adapter. A click removes
 * the banner and records an analytics event.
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

final class BrowserHomeLargeAdListener implements NativeAdListener {
    final BrowserHomeActivity activity;

    BrowserHomeLargeAdListener(BrowserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(boolean success, AdData adData, View view) {
        Logger.debug("BrowserHomeActivity", "onAdLoaded large banner, success: %s, adData: %s", success, null);
        AdSlot ad = AdManager.getInstance().getAd(this.activity.adType);
        if (ad != null && ad.getType() == 999) {
            this.activity.adData = new BigBannerData(null, ad);
            // The adapter may not exist yet. In that case the banner data is still kept on the
            // activity.
            if (this.activity.adapter != null) {
                this.activity.adapter.setBigBanner(this.activity.adData);
            }
        }
    }

    @Override
    public final void onAdClicked() {
        Logger.debug("BrowserHomeActivity", "loadLargeAd onAdClicked...");
        // The adapter must be set before a click arrives, because it is used here without a check.
        this.activity.adapter.removeBigBanner();
        Analytics.trackEvent(PrivateApp.getContext(), "adclick", "pbhomebanner_adcli");
    }
}
