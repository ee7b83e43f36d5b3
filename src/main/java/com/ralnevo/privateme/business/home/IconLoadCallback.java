/*
 * Counterpart of BannerLoadCallback: stores the icon bitmap in the shared holder and publishes it
 * as the window's pending ad once the cover bitmap is also present. The order in which the two
 * loads complete does not matter.
 */
package com.ralnevo.privateme.business.home;

import android.graphics.Bitmap;
import android.view.View;

import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class IconLoadCallback extends SimpleImageLoadingListener {
    final LoadingWindow owner;
    final LoadingAppView.AdHolder holder;

    IconLoadCallback(LoadingWindow owner, LoadingAppView.AdHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Logger.info("LoadingWindow", "load icon succ: %s", loadedImage);
        // A null bitmap keeps iconImage null, which blocks publication from both callbacks.
        if (loadedImage != null) {
            holder.iconImage = loadedImage;
            if (holder.coverImage != null) {
                owner.pendingAd = holder;
            }
        }
    }
}
