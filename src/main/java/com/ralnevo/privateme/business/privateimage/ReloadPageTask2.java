package com.ralnevo.privateme.business.privateimage;

/**
 * Same steps as ReloadPageTask: finish the remove, then reload.
 */
final class ReloadPageTask2 implements Runnable {
    final PictureViewPagerActivity activity;

    ReloadPageTask2(PictureViewPagerActivity pictureViewPagerActivity) {
        this.activity = pictureViewPagerActivity;
    }

    @Override
    public final void run() {
        this.activity.onRemoveFinished();
        PictureViewPagerActivity.access$8300(this.activity);
    }
}
