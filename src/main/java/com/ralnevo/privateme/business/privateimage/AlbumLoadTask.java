/*
 * Reads the vault's albums on whatever thread runs it, then posts to the UI thread to hide the
 * progress view, fill the grid and request the banner ad.
 */
package com.ralnevo.privateme.business.privateimage;

import android.view.View;

import com.ralnevo.privateme.business.keepsafe.SecretMediaManager;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;

import java.util.List;

/**
 * Reads the vault's albums off the UI thread, then shows them and loads the banner ad on it.
 */
final class AlbumLoadTask implements Runnable {
    final PrivateImageActivity activity;

    AlbumLoadTask(PrivateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // This read happens on the calling thread, which is meant to be a background one; only the
        // view updates go to the UI thread.
        final List<SecretAlbum> albums = SecretMediaManager.getInstance().getSecretAlbumList();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may be closing by the time loading ends, so nothing is touched
                // then.
                if (activity.isFinishing()) {
                    return;
                }
                activity.loadingProgress.setVisibility(View.GONE);
                activity.recyclerView.setAlbums(albums);
                // The banner ad is requested only after the albums are shown.
                PrivateImageActivity.loadBannerAd(activity);
            }
        });
    }
}
