/*
 * Posted one second after an ad page settles; it lets the pager be swiped again by turning
 * scrolling back on.
 */
package com.ralnevo.privateme.business.privateimage;

final class ReenableScrollTask implements Runnable {
    final PicturePageChangeListener listener;

    ReenableScrollTask(PicturePageChangeListener picturePageChangeListener) {
        this.listener = picturePageChangeListener;
    }

    @Override
    public final void run() {
        this.listener.activity.viewPager.setCanScroll(true);
    }
}
