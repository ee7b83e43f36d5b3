package com.ralnevo.privateme.business.home;

import android.graphics.Bitmap;

/**
 * Puts the loaded ad icon into the hide-app ad view on the UI thread.
 */
final class AdIconSetRunnable implements Runnable {
    final AdIconLoadListener owner;
    final Bitmap bitmap;

    AdIconSetRunnable(AdIconLoadListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.owner.adView.mAdIcon.setImageBitmap(this.bitmap);
    }
}
