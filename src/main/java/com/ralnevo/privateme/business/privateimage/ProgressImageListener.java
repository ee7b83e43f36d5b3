/*
 * Image loading listener that shows the progress bar when a load starts and hides it when the load
 * completes, fails or is cancelled, so each of those endings removes the spinner. The adapter
 * reference is stored, but the callbacks use only the progress bar.
 */
package com.ralnevo.privateme.business.privateimage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ProgressImageListener implements ImageLoadingListener {
    final PictureViewPagerActivity.PicturePagerAdapter holder;
    final ProgressBar progressBar;

    ProgressImageListener(PictureViewPagerActivity.PicturePagerAdapter adapter, ProgressBar progressbar) {
        holder = adapter;
        progressBar = progressbar;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failure only hides the spinner; the fail reason is not shown.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
