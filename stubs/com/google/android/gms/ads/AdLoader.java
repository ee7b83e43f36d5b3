// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdLoader): loads native ads. No network:
// each loadAd answers on the main thread through the listeners the code registered, with a plain
// stand-in ad (app install or content, as StandInAds says and the registered formats allow) or,
// when none fits, with onAdFailedToLoad(ERROR_CODE_NO_FILL). A click on a bound ad view reports
// onAdOpened and onAdLeftApplication to the registered AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {

    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.appInstallListener = builder.appInstallListener;
        this.contentListener = builder.contentListener;
        this.adListener = builder.adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored: whether an ad comes back, and of which kind, depends only on
     * StandInAds.getAnswer() and on the listeners that were registered. The SDK instead sends the
     * request to the ad server.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                int answer = StandInAds.getAnswer();
                if (answer == StandInAds.ANSWER_APP_INSTALL && appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(adListener));
                } else if (answer == StandInAds.ANSWER_CONTENT && contentListener != null) {
                    contentListener.onContentAdLoaded(new NativeContentAd(adListener));
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are stored but never read, and the context above is unused too, so option
         * settings that the SDK would apply to the loaded ads have no effect here.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
