/*
 * Puts the calculator's banner ad on screen once it has loaded, working directly on the activity's
 * adView and bannerContainer fields.
 */
package com.ralnevo.privateme.business.hideaway;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

/**
 * Banner of the calculator: once the ad is loaded it is put into the banner container.
 */
final class CalculatorAdListener extends AdListener {

    final PrivateMeCalculatorActivity activity;

    CalculatorAdListener(PrivateMeCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // A load that arrives while the activity is finishing, or before both views exist, is
        // ignored.
        if (activity.isFinishing() || activity.adView == null || activity.bannerContainer == null) {
            return;
        }
        // A view may have only one parent, so the ad is detached first; addView would otherwise
        // throw.
        if (activity.adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) activity.adView.getParent()).removeView(activity.adView);
        }
        activity.bannerContainer.removeAllViews();
        activity.bannerContainer.addView(activity.adView);
        activity.bannerContainer.setVisibility(View.VISIBLE);
    }
}
