/*
 * Fetches the secret media stored in the activity's album by album name, then posts the list to
 * the UI thread, where SetAlbumMediaListRunnable gives it to the grid and the title fragment.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import java.util.List;

final class LoadAlbumMediaTask implements Runnable {

    final PhotoAlbumActivity activity;

    LoadAlbumMediaTask(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<SecretMedia> mediaList = SecretMediaManager.getInstance().getSecretMediaInAlbum(activity.album.albumName);
        activity.runOnUiThread(new SetAlbumMediaListRunnable(this, mediaList));
    }
}
