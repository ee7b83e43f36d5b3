/*
 * Receives native ad results for OptAdLoader, storing a loaded ad view as the loader's cached
 * entry, and relays ad clicks to analytics and to the loader's current callback.
 */
package com.ralnevo.privateme.business.optimize;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.NativeAdListener;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

//广告加载结束接口
final class OptAdLoadListener implements NativeAdListener {
    final OptAdLoader  loader;

    OptAdLoadListener(OptAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAdResult(boolean loadingAd, AdData data, View view) {
        Logger.debug("OptAdLoader", "load ad data success. %s, data: %s", loadingAd, null);

        // A false flag or a null view ends handling here, so cachedAd changes only when a view
        // arrives.
        if (!loadingAd || view == null) return;

        if (view != null) {
            // A new entry restarts the thirty-minute expiry measured by AdCacheEntry.isExpired.
            loader.cachedAd = new OptAdLoader.AdCacheEntry(view);
        } else {
            //未指定view时加载图片
            loader.imageLoader.loadImage(data.getImageUrl(), loader.imageOptions, new BannerLoadListener(loader, data));
        }
    }

    @Override
    public final void onAdClicked() {
        // Logged even when no callback is registered; callback is set by OptAdLoader.showAdView
        // and cleared by reset.
        Analytics.logEvent(PrivateApp.getContext(), "adclick", "loading_click");
        if (loader.callback != null) {
            loader.callback.onAdClicked();
        }
    }
}
