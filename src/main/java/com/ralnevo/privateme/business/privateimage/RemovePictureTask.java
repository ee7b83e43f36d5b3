/*
 * Restores one hidden picture in the background and takes its page out of the pager list. It then
 * posts the activity's reload task and broadcasts an IntWrapper(1) event on the default EventBus.
 */
package com.ralnevo.privateme.business.privateimage;

import android.os.SystemClock;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.event.IntWrapper;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import org.greenrobot.eventbus.EventBus;

final class RemovePictureTask implements Runnable {
    final PictureViewPagerActivity activity;
    final String path;
    final long startTime;

    RemovePictureTask(PictureViewPagerActivity pictureViewPagerActivity, String str, long j) {
        this.activity = pictureViewPagerActivity;
        this.path = str;
        this.startTime = j;
    }

    @Override
    public final void run() {
        PictureItem pictureItem = new PictureItem(this.path);
        // Only SecretMedia can be restored; for any other item, only its page is dropped.
        if (pictureItem.media != null && (pictureItem.media instanceof SecretMedia)) {
            ((SecretMedia) pictureItem.media).restore();
        }
        // The page removed is the one at currentIndex when this runs, not one fixed when the task
        // was created.
        this.activity.pageItems.remove(this.activity.currentIndex);
        // startTime is an elapsedRealtime stamp from the caller. If more than 1000 ms have passed,
        // the reload is posted at once; otherwise it waits another 1000 ms, so a task started 300
        // ms ago reloads 1000 ms from now.
        if (SystemClock.elapsedRealtime() - this.startTime > 1_000L) {
            TaskRunner.getMainHandler().post(this.activity.reloadTask);
        } else {
            TaskRunner.getMainHandler().postDelayed(this.activity.reloadTask, 1_000L);
        }
        EventBus.getDefault().post(new IntWrapper(1));
    }
}
