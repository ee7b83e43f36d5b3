// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAppInstallAd): a plain app
// install ad with fixed text, one single-colour image and icon, and no video.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.List;

/**
 * Headline, body, call to action, image and icon are fixed here, and the video controller never
 * reports video, whereas in AdMob they come from the loaded ad.
 */
public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final VideoController videoController = new VideoController();

    public NativeAppInstallAd(AdListener clickListener) {
        super(clickListener);
    }

    public CharSequence getHeadline() {
        return "Stand-in app";
    }

    public CharSequence getBody() {
        return "An app install ad from the AdMob stand-in.";
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public List<Image> getImages() {
        return bannerImages();
    }

    public Image getIcon() {
        return iconImage();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
        markDestroyed();
    }
}
