/*
 * Listens to the large native ad on the intruder catch screens. A load result is only logged, and
 * a click is forwarded to the owning activity.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;

final class LargeAdListener implements NativeAdListener {
    final IntrCatchBaseActivity activity;

    LargeAdListener(IntrCatchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdResult(boolean success, AdData adData, View view) {
        // Nothing is shown or stored on a result; display is left to whatever requested the ad.
        Logger.debug("IntrCatchBaseActivity", "onAdLoaded large banner, success: %s, adData: %s", success, null);
    }

    @Override
    public final void onAdClicked() {
        Logger.debug("IntrCatchBaseActivity", "loadLargeAd onAdClicked...");
        activity.onLargeAdClicked();
    }
}
