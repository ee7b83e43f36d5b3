package com.ralnevo.privateme.business.privateimage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.ralnevo.privateme.imageloader.core.ImageLoadingListener;

/**
 * Keeps the page's progress bar visible only while its image is loading, hiding it on completion,
 * failure or cancel.
 */
final class ProgressImageListener implements ImageLoadingListener {
    final PictureViewPagerActivity.PicturePagerAdapter holder;
    final ProgressBar progressBar;

    ProgressImageListener(PictureViewPagerActivity.PicturePagerAdapter adapter, ProgressBar progressbar) {
        holder = adapter;
        progressBar = progressbar;
    }

    @Override
    public final void onStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onComplete(String s, View view, Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onFailed() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onCancelled() {
        progressBar.setVisibility(View.GONE);
    }
}
