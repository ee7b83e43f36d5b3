/*
 * Runnable that calls removeDownloadButton on the VideoDetector it holds each time it is executed.
 */
package com.ralnevo.privateme.browser.detector;

final class ResetRunnable implements Runnable {

    final VideoDetector controller;

    ResetRunnable(VideoDetector controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.removeDownloadButton();
    }
}
