package com.ralnevo.privateme.business.profile;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

/**
 * Banner of the lock screen: once the ad is loaded it is put into the banner container.
 */
final class BannerAdListener extends AdListener {

    final GestureLockActivity activity;

    BannerAdListener(GestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // An ad that loads after the activity is finishing, or after its views are gone, is
        // dropped.
        if (activity.isFinishing() || activity.adView == null || activity.bannerContainer == null) {
            return;
        }
        // A view can have only one parent, so the ad leaves any earlier container first.
        if (activity.adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) activity.adView.getParent()).removeView(activity.adView);
        }
        // After this, the container holds only the banner.
        activity.bannerContainer.removeAllViews();
        activity.bannerContainer.addView(activity.adView);
    }
}
