/*
 * Relays a failed native ad load, and an ad being opened, from the Admob SDK to the owning
 * AdmobNativeAd's listener.
 */
package com.ralnevo.privateme.ad;

import com.google.android.gms.ads.AdListener;
import com.ralnevo.privateme.helper.utils.Logger;

final class AdFailedListener extends AdListener {
    final AdmobNativeAd owner;

    AdFailedListener(AdmobNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        // Cleared even without a listener, so a failed load never blocks the next onLoad.
        owner.loading = false;

        if (owner.listener != null) {
            // The failure reaches AdManager and the listener only while someone still listens, and
            // onAdResult then gets no view.
            AdManager.onAdLoadFailed();
            owner.listener.onAdResult(false, null, null);
        }

        Logger.warn("AdmobNativeAd", "failed: " + i);
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();

        if (owner.listener != null)
            owner.listener.onAdClicked();
    }
}
