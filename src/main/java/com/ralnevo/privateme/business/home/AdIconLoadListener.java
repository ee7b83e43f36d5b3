/*
 * Receives the ad icon image load result. For a non-null bitmap, it queues a task on the UI thread
 * that sets the bitmap on the HideAdView's icon view. Failed loads with a null bitmap are ignored.
 */
package com.ralnevo.privateme.business.home;

import android.graphics.Bitmap;
import android.view.View;

import com.ralnevo.privateme.business.TaskRunner;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class AdIconLoadListener extends SimpleImageLoadingListener {
    final HideAdView adView;

    AdIconLoadListener(HideAdView view) {
        this.adView = view;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            TaskRunner.runOnUiThread(new AdIconSetRunnable(this, loadedImage));
        }
    }
}
