/*
 * Lazy singleton that owns one AdMob interstitial and is also its listener, so load results update
 * the loading flag and lastLoadTime. maybeShowAd drives everything: after skipping for an ad
 * blocker, a just-shown native ad or a load in flight, each call increments showCount. A load that
 * is older than twenty minutes triggers a fresh request; otherwise, once the count exceeds four
 * and an ad is ready, it is shown and a new, unloaded InterstitialAd replaces it.
 */
package com.ralnevo.privateme.business.optimize;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralnevo.privateme.ad.AdManager;

/**
 * 插入广告管理
 */
@SuppressWarnings("deprecation")
public final class OptimizeManager extends AdListener {
    /** Singleton */
    private static OptimizeManager      instance;

    /** InterstitialAd */
    private InterstitialAd              interstitialAd;

    /** Application */
    private Application                 application;

    /** 广告是否正在加载中*/
    private boolean                     loading = false;

    /** 广告上次加载时间*/
    private long                        lastLoadTime;

    /**
     * Counts maybeShowAd calls that got past the early returns; reset to zero only after an ad is
     * shown.
     */
    private int                         showCount;

    private OptimizeManager(Application application) {
        this.application = application;
        // requestAd only builds the InterstitialAd; no load starts until maybeShowAd calls
        // loadInterstitial.
        requestAd();
        showCount = 0;
    }

    private void requestAd() {
        // A new instance replaces the old one, discarding any ad it held; loading is cleared
        // because the new object has no request in flight.
        interstitialAd = new InterstitialAd(application);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); //设置广告Unit id
        interstitialAd.setAdListener(this); //添加监听
        loading = false;
    }

    /***
     *
     * @param application Application
     * @return Singleton
     */
    public static synchronized OptimizeManager getInstance(Application application) {
        // synchronized lets concurrent first calls create only one instance; later calls ignore
        // the application argument.
        if (instance == null) {
            instance = new OptimizeManager(application);
        }
        return instance;
    }

    /** 可能显示广告*/
    public final void maybeShowAd() {
        if (AdManager.getInstance().hasBlocker()) {
            return;
        }

        // A native ad was just shown on the optimizing screen, so this call is skipped and the
        // flag consumed, letting the next call proceed.
        if (OptimizingActivity.adShown){
            OptimizingActivity.adShown = false;
            return;
        }

        if (loading) //正在加载中
            return;

        long currentTime = System.currentTimeMillis();
        // Counted even when the branch below only reloads.
        showCount++;
        //距上次加载超过20分钟
        if ((currentTime - lastLoadTime) > 20 * 60 * 1000) {
            requestAd();
            loadInterstitial();
        } else if (showCount > 4) {
            // From the fifth counted call on, a loaded ad is shown and replaced; otherwise loading
            // continues and the count keeps growing.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                showCount = 0;
                requestAd();
            } else {
                loadInterstitial();
            }
        } else {
            if (!interstitialAd.isLoaded()) {
                loadInterstitial();
            }
        }
    }

    private void loadInterstitial() {
        // Any failure building or starting the request swaps in a fresh InterstitialAd, leaving
        // loading false so a later call can retry.
        try {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            loading = true;
        } catch (Throwable ignore) {
            requestAd();
        }
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // Clearing the flag lets the next maybeShowAd start another load; lastLoadTime is left
        // unchanged.
        loading = false;
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdLoaded() {
        // A successful load clears loading and records lastLoadTime.
        loading = false;
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public final void onAdOpened() {
    }
}
