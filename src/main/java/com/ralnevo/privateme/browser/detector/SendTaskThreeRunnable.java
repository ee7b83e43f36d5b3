/*
 * Runnable capturing a VideoDetector and a URL, forwarding both to VideoDetector.handleVideoInfo
 * with the fixed code "3" when run.
 */
package com.ralnevo.privateme.browser.detector;

final class SendTaskThreeRunnable implements Runnable {
    final VideoDetector controller;
    final String url;

    SendTaskThreeRunnable(VideoDetector controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void run() {
        VideoDetector.handleVideoInfo(this.controller, "3", this.url);
    }
}
