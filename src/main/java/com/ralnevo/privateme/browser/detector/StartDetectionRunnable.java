/*
 * Runnable that restarts detection on a VideoDetector: it calls resetDetectDone with false, turns
 * autoShow on, calls resetDetectCount with 0, and then shows the download button.
 */
package com.ralnevo.privateme.browser.detector;

final class StartDetectionRunnable implements Runnable {

    final VideoDetector controller;

    StartDetectionRunnable(VideoDetector controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        VideoDetector.resetDetectDone(controller, false);
        controller.autoShow = true;
        VideoDetector.resetDetectCount(controller, 0);
        controller.showDownloadButton();
    }

}
