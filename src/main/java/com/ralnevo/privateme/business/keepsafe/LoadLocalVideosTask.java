/*
 * Queries the videos in the bucket given by the activity's album id and posts the list to the UI
 * thread, where SetLocalVideoListRunnable puts it into the media recycler view.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.LocalMedia;

import java.util.List;

final class LoadLocalVideosTask implements Runnable {

    final VideoSelectActivity activity;

    LoadLocalVideosTask(VideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // makes sure the manager instance exists before the static query
        SecretMediaManager.getInstance();
        List<LocalMedia> mediaList = SecretMediaManager.getVideosInBucket(activity.albumId);
        activity.runOnUiThread(new SetLocalVideoListRunnable(this, mediaList));
    }
}
