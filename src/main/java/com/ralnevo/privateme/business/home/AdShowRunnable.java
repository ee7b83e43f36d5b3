/*
 * Shows a loaded bitmap as the big ad image inside the HideAdView's ad container. It removes any
 * choice view, prepares the image view for the banner type, hides the logo, starts the show
 * animation and sets the bitmap.
 */
package com.ralnevo.privateme.business.home;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralnevo.privateme.ad.AdManager;

final class AdShowRunnable implements Runnable {
    final HideAdView view;
    final Bitmap bitmap;

    AdShowRunnable(HideAdView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Nothing happens when the ad container is null.
        if (this.view.mAdRT != null) {
            ImageView bigIV = this.view.mAdBigIV;
            if (this.view.mChoiceView != null) {
                // Any removal error is swallowed, so the ad is still shown.
                try {
                    this.view.mAdRT.removeView(this.view.mChoiceView);
                } catch (Throwable th) {
                }
            }
            AdManager.getInstance().prepareView(this.view.mBanner, bigIV);
            this.view.mFBLogo.setVisibility(View.INVISIBLE);
            this.view.adShowAnim(this.view.mAdRT);
            this.view.mAdBigIV.setImageBitmap(this.bitmap);
        }
    }
}
