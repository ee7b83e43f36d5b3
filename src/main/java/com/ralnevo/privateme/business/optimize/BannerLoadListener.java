/*
 * Image-loading callback that caches a native ad in OptAdLoader once its banner bitmap has been
 * fetched.
 */
package com.ralnevo.privateme.business.optimize;

import android.graphics.Bitmap;
import android.view.View;

import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class BannerLoadListener extends SimpleImageLoadingListener {
    final AdData data;
    final OptAdLoader loader;

    BannerLoadListener(OptAdLoader loader, AdData data) {
        this.loader = loader;
        this.data = data;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Logger.debug("OptAdLoader", "load banner succ: %s", loadedImage);
        // A null bitmap leaves the previous cache entry untouched; for a new entry the
        // thirty-minute expiry starts here, when the image arrives, not when the ad data did.
        if (loadedImage != null) {
            loader.cachedAd = new OptAdLoader.AdCacheEntry(data);
        }
    }
}
