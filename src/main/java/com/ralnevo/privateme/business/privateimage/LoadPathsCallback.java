package com.ralnevo.privateme.business.privateimage;

/**
 * Runs on the UI thread after the pages are made: they replace the page list.
 */
final class LoadPathsCallback implements Runnable {
    final LoadPathsTask task;

    LoadPathsCallback(LoadPathsTask loadPathsTask) {
        this.task = loadPathsTask;
    }

    @Override
    public final void run() {
        this.task.activity.pageItems.clear();
        this.task.activity.pageItems.addAll(this.task.items);
        PictureViewPagerActivity.onPathsLoaded(this.task.activity);
    }
}
