/*
 * Runnable whose run body is empty; it only holds the VideoDetector passed to its constructor.
 */
package com.ralnevo.privateme.browser.detector;

final class NoOpRunnable implements Runnable {

    final VideoDetector controller;

    NoOpRunnable(VideoDetector controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
    }

}
