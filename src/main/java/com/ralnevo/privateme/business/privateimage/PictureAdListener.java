package com.ralnevo.privateme.business.privateimage;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * Forwards native ad events for the picture pager to the activity. A finished load reports to the
 * activity whether it succeeded or not. A click marks the ad as used and records an adclick
 * analytics event.
 */
final class PictureAdListener implements NativeAdListener {
    final PictureViewPagerActivity activity;

    PictureAdListener(PictureViewPagerActivity pictureViewPagerActivity) {
        this.activity = pictureViewPagerActivity;
    }

    @Override
    public final void onAdResult(boolean success, AdData data, View view) {
        Logger.info("PictureViewPagerActivity", "onAdLoaded, success: %s, adData: %s", success, null);
        PictureViewPagerActivity.onAdLoadFinished(this.activity);
    }

    @Override
    public final void onAdClicked() {
        PictureViewPagerActivity.onAdUsed(this.activity);
        Analytics.trackEvent(PrivateApp.getContext(), "adclick", "picview_cli");
    }
}
