/*
 * Singleton that preloads the optimizing-screen ad through AdManager and keeps one cached entry
 * with a thirty-minute lifetime. loadOptAd starts a request only when no live entry exists, the ad
 * type is enabled and the network is up; OptAdLoadListener fills cachedAd when a result arrives.
 * getCachedAd hands the entry to the screen unless an ad was shown within the last two minutes, as
 * recorded by showAdView in DataManager. reset releases the ad, drops the callback and entry, and
 * immediately starts the next preload.
 */
package com.ralnevo.privateme.business.optimize;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.display.NetworkChecker;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 优化加载广告管理..
 *
 * @see AdManager
 */
public final class OptAdLoader {
    /**
     * The single ad type passed to every AdManager call in this class.
     */
    private AdConfig.AdType          adType      = AdConfig.AdType.OPT_BANNER;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static  OptAdLoader    instance    = new OptAdLoader();

    /**
     * Package-visible so OptAdLoadListener and BannerLoadListener can read the loader's state and
     * write cachedAd directly.
     */
    ImageLoader     imageLoader;
    AdCacheEntry cachedAd;
    DisplayImageOptions  imageOptions;
    OptAdCallback callback;

    /**
     * 优化页面广告信息
     */
    public static final class AdCacheEntry {
        /**
         * An entry holds either ad data or a view, depending on the constructor used;
         * OptimizingActivity checks view first.
         */
        public AdData ad;
        public View view;

        private long timestamp;

        public AdCacheEntry(AdData ad) {
            this.ad = ad;
            timestamp = SystemClock.elapsedRealtime();
        }

        public AdCacheEntry(View view) {
            this.view = view;
            timestamp = SystemClock.elapsedRealtime();
        }

        public final boolean isExpired() {
            // Elapsed realtime keeps counting through sleep and ignores wall-clock changes; e.g.
            // an entry stamped at 1,000,000 ms expires once the clock passes 2,800,000 ms.
            return SystemClock.elapsedRealtime() - timestamp > 30 * 60 * 1000L;
        }
    }

    /**
     *
     * @return Singleton
     */
    public static OptAdLoader getInstance() {
        return instance;
    }

    /** 加载优化广告*/
    public final void loadOptAd() {
        // A live cache entry makes this a no-op; an expired one triggers AdManager.releaseAd before
        // reloading.
        if (cachedAd != null) {
            if (!cachedAd.isExpired()) {
                Logger.debug("OptAdLoader", "loadOptAd cached entry is not timeout.");
                return;
            }

            AdManager.getInstance().releaseAd(adType);
        }

        // Built once: memory and disk caching with RGB_565 bitmaps, which take two bytes per pixel
        // instead of four.
        if (imageLoader == null) {
            imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            imageLoader = ImageLoader.getInstance();
        }

        Logger.debug("OptAdLoader", "start load ad...");
        boolean isNetAvailable = NetworkChecker.isNetworkConnected(PrivateApp.getContext());
        // When the type is disabled or the network is down nothing is requested and cachedAd is
        // left as it was.
        if (AdConfig.getInstance().isAdTypeEnabled(adType) && isNetAvailable) {
            AdManager.getInstance().loadAd(adType, new OptAdLoadListener(this));
        }
    }

    /**
     * 准备广告视图并记录显示时间
     */
    public final void showAdView(View actionView, OptAdCallback stepCallback) {
        // Replaced on every show; OptAdLoadListener reads it when the ad is clicked.
        callback = stepCallback;
        AdManager.getInstance().prepareView(adType, actionView);
        // Stored as elapsed realtime so getCachedAd can compare it with the same clock to enforce
        // the two-minute gap.
        DataManager.getInstance().putLong("key_show_ad", SystemClock.elapsedRealtime());
    }

    public final void reset() {
        // Called from OptimizingActivity.onDestroy; clearing cachedAd before loadOptAd makes it
        // skip the cache check and request a new ad.
        AdManager.getInstance().releaseAd(adType);
        callback = null;
        cachedAd = null;
        loadOptAd();
    }

    public final AdCacheEntry getCachedAd() {
        long curr = SystemClock.elapsedRealtime();
        long ts = DataManager.getInstance().getLong("key_show_ad");
        // A stored zero is treated as no ad ever shown.
        boolean noTimestamp = ts == 0L;

        //两分钟内已显示过广告
        if ((curr >= ts && !noTimestamp && (curr - ts) <= 2 * 60 * 1000L)) {
            Logger.debug("OptAdLoader", "should not show ad.");
            return null;
        }

        // An expired entry is released and cleared before the load restarts, so it is never
        // returned.
        if (cachedAd != null && cachedAd.isExpired()) {
            AdManager.getInstance().releaseAd(adType);
            cachedAd = null;
            loadOptAd();
        }

        return cachedAd;
    }

    public final void loadBanner(AdData data, ImageView imageView) {
        // Uses imageLoader and imageOptions built in loadOptAd, so that method must have run at
        // least once first.
        imageLoader.displayImage(data.getImageUrl(), imageView, imageOptions);
    }

    /**
     * Implemented by OptimizingActivity to learn of ad clicks.
     */
    public interface OptAdCallback {
        void onAdClicked();
    }
}
