// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdListener): the callbacks an ad reports
// its load, open and close through. No network; the stand-in ad classes call these.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
