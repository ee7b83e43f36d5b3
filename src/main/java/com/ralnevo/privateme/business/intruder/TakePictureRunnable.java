/*
 * Fires the preview camera's shutter with the preview's pending picture callback and then clears
 * the per-shot state.
 */
package com.ralnevo.privateme.business.intruder;

final class TakePictureRunnable implements Runnable {
    final CameraSurfacePreview preview;

    TakePictureRunnable(CameraSurfacePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void run() {
        try {
            // The pending callback goes in the JPEG slot, so it receives the compressed image. Any
            // Throwable is printed and does not escape the runnable.
            preview.mCamera.takePicture(null, null, preview.mPendingCallback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Cleared even when takePicture failed, so each pending callback is used for one attempt
        // only.
        preview.mPendingCallback = null;
        preview.mIsTimeOut = false;
    }
}
