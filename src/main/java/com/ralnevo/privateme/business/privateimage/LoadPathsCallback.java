package com.ralnevo.privateme.business.privateimage;

/**
 * Runs on the UI thread after the page list is loaded.
 */
final class LoadPathsCallback implements Runnable {
    final LoadPathsTask task;

    LoadPathsCallback(LoadPathsTask loadPathsTask) {
        this.task = loadPathsTask;
    }

    @Override
    public final void run() {
        PictureViewPagerActivity.onPathsLoaded(this.task.activity);
    }
}
