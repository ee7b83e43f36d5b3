// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeContentAd): a plain content
// ad with fixed text and one single-colour image and logo.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.List;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(AdListener clickListener) {
        super(clickListener);
    }

    public CharSequence getHeadline() {
        // The SDK returns the loaded ad's headline instead.
        return "Stand-in content";
    }

    public CharSequence getBody() {
        return "A content ad from the AdMob stand-in.";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return bannerImages();
    }

    public Image getLogo() {
        return iconImage();
    }

    public void destroy() {
        markDestroyed();
    }
}
