/*
 * Image loader listener that stores a successfully loaded bitmap as the activity's ad icon; a null
 * bitmap leaves the previous icon in place.
 */
package com.ralnevo.privateme.business.pstep;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class BannerImageCallback extends SimpleImageLoadingListener {
    final SpeedUpActivity activity;

    BannerImageCallback(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            activity.adIcon = loadedImage;
        }
    }
}
