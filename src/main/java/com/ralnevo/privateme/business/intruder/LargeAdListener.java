package com.ralnevo.privateme.business.intruder;

import android.view.View;

import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.AdListener2;
import com.ralnevo.privateme.helper.utils.Logger;

final class LargeAdListener implements AdListener2 {
    final IntrCatchBaseActivity activity;

    LargeAdListener(IntrCatchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(boolean success, AdData adData, View view) {
        // Logs null in place of adData.
        Logger.debug("IntrCatchBaseActivity", "onAdLoaded large banner, success: %s, adData: %s", success, null);
    }

    @Override
    public final void onAdLoaded() {
        Logger.debug("IntrCatchBaseActivity", "loadLargeAd onAdClicked...");
        activity.onLargeAdClicked();
    }
}
