package com.ralnevo.privateme.ad;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ralnevo.privateme.PrivateApp;

import java.util.HashMap;

/**
 * Admob native ad wrapper class.
 */
public final class AdmobNativeAd extends NativeAdLoader {
    /**
     * Ad unit ids keyed by ad type. A type with no entry maps to null through onCreateAdUnitId.
     */
    private static HashMap<AdConfig.AdType, String> adUnitIds;

    static {
        adUnitIds = new HashMap<>();
        adUnitIds.put(AdConfig.AdType.APP_LOADING_BANNER, "YOUR_AD_UNIT_ID_APP_LOADING_BANNER");
        adUnitIds.put(AdConfig.AdType.OPT_BANNER, "YOUR_AD_UNIT_ID_OPT_BANNER");
        adUnitIds.put(AdConfig.AdType.BOOST_BANNER, "YOUR_AD_UNIT_ID_BOOST_BANNER");
    }

    NativeAd nativeAd;

    /**
     * View showing <code>nativeAd</code>
     */
    NativeAdView adView;
    boolean loading;

    /**
     * Fetch the ad unit id for the given ad type.
     */
    @Override
    protected final Object onCreateAdUnitId(AdConfig.AdType adType) {
        // The returned id is what onLoad casts to String and uses as the loader's unit id.
        return adUnitIds.get(adType);
    }

    public AdmobNativeAd(AdConfig.AdType type) {
        super(type);
    }

    /**
     * Build the native ad loader and its request.
     */
    @Override
    protected final void onLoad() {
        // Only banner types load, and a load already in flight is not restarted. Each listener
        // clears loading when a result or failure arrives.
        if (AdManager.isBannerType(type) && !loading) {
            loading = true;

            AdLoader.Builder builder = new AdLoader.Builder(PrivateApp.getContext(), (String) adUnitId);
            builder.forAppInstallAd(new AppInstallLoadedListener(this));
            builder.forContentAd(new ContentLoadedListener(this));
            AdLoader adLoader = builder.withAdListener(new AdFailedListener(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(
                            0).build()).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Destroy current native ad.
     */
    @Override
    public final void clearListener() {
        super.clearListener();

        // For video ads the media view is detached and the ad rebound to the view before destroy,
        // so the view no longer holds the media view.
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd ad = (NativeAppInstallAd) nativeAd;
            if (ad.getVideoController().hasVideoContent()
                    && adView instanceof NativeAppInstallAdView) {
                NativeAppInstallAdView view = (NativeAppInstallAdView) adView;
                view.setMediaView(null);
                view.setNativeAd(ad);
            }
            ad.destroy();
        } else if (nativeAd instanceof NativeContentAd) {
            ((NativeContentAd) nativeAd).destroy();
        }

        // Clearing both fields keeps a second clearListener call from destroying the same ad
        // again.
        nativeAd = null;
        adView = null;
    }
}
