/*
 * Receives the finished intruder record for an IntruderCapture and applies it on the main thread.
 * It records it there and triggers the caught-screen launch if stop() came first.
 */
package com.ralnevo.privateme.business.intruder;

import com.ralnevo.privateme.business.TaskRunner;

final class IntruderCaptureCallback implements IntruderHelper.IntruderCallback {
    final IntruderCapture capture;

    IntruderCaptureCallback(IntruderCapture capture) {
        this.capture = capture;
    }

    @Override
    public final void onCaptured(Intruder intruder) {
        // Off the main thread the same steps are posted through CaptureCallbackPost, so the
        // capture's fields are written from the main thread here.
        if (TaskRunner.isMainThread()) {
            capture.intruder = intruder;
            if (capture.stopped) {
                capture.launchCatchedIfNeeded();
            }
        } else {
            TaskRunner.getMainHandler().post(new CaptureCallbackPost(this, intruder));
        }
    }
}
