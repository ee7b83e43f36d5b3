/*
 * Native ad callbacks for a HideAdView. Ad results are ignored. A click hides the ad container,
 * restores the default background for the app list banner, and logs a click event named for the
 * banner type.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.sdk.Analytics;

final class HideAdListener implements NativeAdListener {
    final HideAdView view;

    HideAdListener(HideAdView view) {
        this.view = view;
    }

    @Override
    public final void onAdResult(boolean success, AdData ad, View view) {
    }

    @Override
    public final void onAdClicked() {
        // INVISIBLE keeps the container's space in the layout, unlike GONE.
        this.view.mAdRT.setVisibility(View.INVISIBLE);
        if (AdConfig.AdType.APPLIST_BANNER.equals(this.view.mBanner)) {
            this.view.mDefaultBg.setAlpha(1.0f);
            this.view.mDefaultBg.setVisibility(View.VISIBLE);
        }
        // Stays null for any other banner type, which skips the logging.
        String action = null;
        if (AdConfig.AdType.APPLIST_BANNER == this.view.mBanner) {
            action = "creat_cli";
        } else if (AdConfig.AdType.SEARCH_BANNER == this.view.mBanner) {
            action = "search_click";
        }
        if (action != null) {
            Analytics.logEvent(this.view.getContext(),
                    "adclick",
                    action);
        }
    }
}
