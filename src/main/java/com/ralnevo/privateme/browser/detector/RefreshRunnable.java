/*
 * Runnable that, each time it runs, calls showButtonsWithShare on the VideoDetector it was
 * constructed with.
 */
package com.ralnevo.privateme.browser.detector;

final class RefreshRunnable implements Runnable {

    final VideoDetector controller;

    RefreshRunnable(VideoDetector controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.showButtonsWithShare();
    }

}
