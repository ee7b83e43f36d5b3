/*
 * Runnable queued by PhotoCaptureCallback: it inserts the new intruder record first and only then
 * notifies the callback held by that PhotoCaptureCallback, when it is not null, so the callback
 * runs after the insert call has returned.
 */
package com.ralnevo.privateme.business.intruder;

final class SavePictureTask implements Runnable {
    final Intruder intruder;
    final PhotoCaptureCallback photoCaptureCallback;

    SavePictureTask(PhotoCaptureCallback photoCaptureCallback, Intruder intruder) {
        this.photoCaptureCallback = photoCaptureCallback;
        this.intruder = intruder;
    }

    @Override
    public final void run() {
        IntruderHelper.saveIntruder(this.intruder);
        if (this.photoCaptureCallback.callback != null) {
            this.photoCaptureCallback.callback.onCaptured(this.intruder);
        }
    }
}
