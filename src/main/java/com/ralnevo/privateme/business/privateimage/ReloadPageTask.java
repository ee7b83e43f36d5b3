/*
 * Runs on the main thread when posted after a removal: it first ends the activity's removal state,
 * then shows the pages that remain.
 */
package com.ralnevo.privateme.business.privateimage;

final class ReloadPageTask implements Runnable {
    final PictureViewPagerActivity activity;

    ReloadPageTask(PictureViewPagerActivity pictureViewPagerActivity) {
        this.activity = pictureViewPagerActivity;
    }

    @Override
    public final void run() {
        this.activity.onRemoveFinished();
        PictureViewPagerActivity.showRemainingPages(this.activity);
    }
}
