package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.business.TaskRunner;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Replaces the page list with one page per path, then refreshes on the UI thread.
 */
final class LoadPathsTask implements Runnable {
    final PictureViewPagerActivity activity;
    final ArrayList paths;

    LoadPathsTask(PictureViewPagerActivity pictureViewPagerActivity, ArrayList arrayList) {
        this.activity = pictureViewPagerActivity;
        this.paths = arrayList;
    }

    @Override
    public final void run() {
        this.activity.pageItems.clear();
        // A null list leaves no pages, but the callback below still runs.
        if (this.paths != null) {
            Iterator it = this.paths.iterator();
            while (it.hasNext()) {
                this.activity.pageItems.add(new PictureViewPagerActivity.PageItem((String) it.next()));
            }
            // The restore action is hidden only when paths were given.
            this.activity.menu.setRestoreVisiblity(false);
        }
        TaskRunner.runOnUiThread(new LoadPathsCallback(this));
    }
}
