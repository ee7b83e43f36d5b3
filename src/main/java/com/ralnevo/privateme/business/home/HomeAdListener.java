/*
 * Native ad callbacks for the home fragment. A load result is only logged, while a click records
 * an adclick event and requests a replacement ad.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

final class HomeAdListener implements NativeAdListener {
    final HomeFragment fragment;

    HomeAdListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdResult(boolean success, AdData adData, View adView) {
        Logger.info(HomeFragment.TAG, "load ad is sucess:" + success);
    }

    @Override
    public void onAdClicked() {
        Analytics.trackEvent(this.fragment.getAppContext(), "adclick", "home_icon_click");
        // The load time is reset to 0, the adapter's extra content is cleared, and a new home ad
        // is requested, in that order, so the clicked ad gives way to a fresh one.
        this.fragment.setAdLoadTime(0L);
        this.fragment.adapter.clearExtra();
        this.fragment.loadHomeAd();
    }
}
