package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.business.TaskRunner;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Makes one page per path, then puts them in the page list and refreshes on the UI thread, where
 * the pager reads that list.
 */
final class LoadPathsTask implements Runnable {
    final PictureViewPagerActivity activity;
    final ArrayList paths;
    final ArrayList<PictureViewPagerActivity.PageItem> items = new ArrayList<>();

    LoadPathsTask(PictureViewPagerActivity pictureViewPagerActivity, ArrayList arrayList) {
        this.activity = pictureViewPagerActivity;
        this.paths = arrayList;
    }

    @Override
    public final void run() {
        // A null list leaves no pages, but the callback below still runs.
        if (this.paths != null) {
            Iterator it = this.paths.iterator();
            while (it.hasNext()) {
                this.items.add(new PictureViewPagerActivity.PageItem((String) it.next()));
            }
            // The restore action is hidden only when paths were given.
            this.activity.menu.setRestoreVisiblity(false);
        }
        TaskRunner.runOnUiThread(new LoadPathsCallback(this));
    }
}
