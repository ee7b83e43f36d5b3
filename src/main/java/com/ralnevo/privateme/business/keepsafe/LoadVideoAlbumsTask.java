/*
 * Reads the list of local video albums and posts it to the UI thread, where SetVideoAlbumsRunnable
 * copies it into the folder activity's list and shows it.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.LocalVideoAlbum;

import java.util.List;

final class LoadVideoAlbumsTask implements Runnable {

    final VideoSelectFolderActivity activity;

    LoadVideoAlbumsTask(VideoSelectFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // makes sure the manager instance exists before the static query
        SecretMediaManager.getInstance();
        List<LocalVideoAlbum> albumList = SecretMediaManager.getVideoAlbumList();
        activity.runOnUiThread(new SetVideoAlbumsRunnable(this, albumList));
    }
}
