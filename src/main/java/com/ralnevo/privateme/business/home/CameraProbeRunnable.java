/*
 * Tries once to open a camera and records in DataManager that camera access has been requested.
 */
package com.ralnevo.privateme.business.home;

import android.hardware.Camera;

import com.ralnevo.privateme.client.local.DataManager;

final class CameraProbeRunnable implements Runnable {
    final HomeTabActivity activity;

    CameraProbeRunnable(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        Camera camera = null;
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            // This is set only after open succeeds; any failure, such as a missing permission or a
            // busy camera, is printed and leaves the flag unset.
            DataManager.getInstance().putBoolean("request_camera_ever", true);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Releasing in finally frees the camera whether or not storing the flag worked.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
