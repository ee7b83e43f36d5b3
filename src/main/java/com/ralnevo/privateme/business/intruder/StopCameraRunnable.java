/*
 * Stops and releases the preview's camera and clears its pending picture callback, leaving the
 * preview ready to be set up again.
 */
package com.ralnevo.privateme.business.intruder;

final class StopCameraRunnable implements Runnable {
    final CameraSurfacePreview preview;

    StopCameraRunnable(CameraSurfacePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void run() {
        if (preview.mCamera != null) {
            // Cleared first, so the preview is no longer treated as initialised even if stopping
            // fails.
            preview.mIsinited = false;
            try {
                preview.mCamera.stopPreview();
                preview.mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropped even when stopPreview or release threw, so the camera is never reused after
            // a failed stop.
            preview.mCamera = null;
        }
        // Cleared whether or not a camera was open, so a stale picture callback cannot fire later.
        preview.mPendingCallback = null;
    }
}
