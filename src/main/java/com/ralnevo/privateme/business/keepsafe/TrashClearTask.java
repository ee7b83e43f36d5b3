/*
 * Deletes the trash album's files, posts an IntWrapper(2) event, dismisses the progress display
 * and then finishes the activity on the UI thread.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.event.IntWrapper;

import org.greenrobot.eventbus.EventBus;

final class TrashClearTask implements Runnable {

    final AdvanceUpgradeActivity activity;

    TrashClearTask(AdvanceUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.album.deleteAlbumFiles();
        EventBus.getDefault().post(new IntWrapper(2));
        activity.dismissProgress();
        activity.runOnUiThread(new TrashClearFinishRunnable(this));
    }
}
