/*
 * Hands a finished capture to IntruderCapture on the main thread. It does the same steps
 * IntruderCaptureCallback does when it is already on that thread: it records the intruder, and if
 * the capture was already stopped it schedules the caught screen.
 */
package com.ralnevo.privateme.business.intruder;

final class CaptureCallbackPost implements Runnable {
    final IntruderCaptureCallback callback;
    final Intruder intruder;

    CaptureCallbackPost(IntruderCaptureCallback callback, Intruder intruder) {
        this.callback = callback;
        this.intruder = intruder;
    }

    @Override
    public final void run() {
        callback.capture.intruder = intruder;
        if (callback.capture.stopped) {
            callback.capture.launchCatchedIfNeeded();
        }
    }
}
