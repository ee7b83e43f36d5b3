/*
 * A deferred step that shows an already loaded banner bitmap on the owning listener's HideAdView,
 * together with that listener's ad, when run.
 */
package com.ralnevo.privateme.business.home;

import android.graphics.Bitmap;

final class AdBannerShowRunnable implements Runnable {
    final AdBannerImageListener owner;
    final Bitmap bitmap;

    AdBannerShowRunnable(AdBannerImageListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.owner.view.showImageBannerUiThread(this.bitmap, this.owner.ad);
    }
}
