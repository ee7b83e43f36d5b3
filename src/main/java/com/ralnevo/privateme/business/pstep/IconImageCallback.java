/*
 * Image loader listener that stores a loaded bitmap on the activity as its banner bitmap and posts
 * a SetBitmapRunnable to the UI thread to display it; a null bitmap changes nothing.
 */
package com.ralnevo.privateme.business.pstep;

import android.graphics.Bitmap;
import android.view.View;

import com.ralnevo.privateme.business.TaskRunner;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class IconImageCallback extends SimpleImageLoadingListener {
    final SpeedUpActivity activity;

    IconImageCallback(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            activity.bannerBitmap = loadedImage;
            TaskRunner.runOnUiThread(new SetBitmapRunnable(this));
        }
    }
}
