package com.ralnevo.privateme.business.privateimage;

import android.content.DialogInterface;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;

/**
 * Confirm of the delete album dialog: the album's media go to the trash off the UI thread, then
 * the list reloads.
 */
final class DeleteAlbumListener implements DialogInterface.OnClickListener {
    final PrivateImageActivity activity;
    final SecretAlbum album;

    DeleteAlbumListener(PrivateImageActivity activity, SecretAlbum album) {
        this.activity = activity;
        this.album = album;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Both steps run on one background thread in order, so the reload starts only
                // after moveToTrash returns. refreshAlbums is called off the UI thread.
                album.moveToTrash();
                activity.refreshAlbums();
            }
        });
    }
}
