/*
 * Reports which camera facings the device has by walking every camera id through the legacy Camera
 * API and folding the results into one code. The caller gets a single int and never touches camera
 * objects, since only CameraInfo is read.
 */
package com.ralnevo.privateme.business.intruder;

import android.hardware.Camera;

public final class CameraUtils {
    // 0 - no camera, 1 - front, 2 - back, 3 - both

    public static int getCameraFacing() {
        int facing = -1;
        boolean frontCamera = false;
        boolean backCamera = false;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();

            for (int id = 0; id < numberOfCameras; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCamera = true;
                }
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCamera = true;
                }
            }
        } catch (Throwable igone) {
            facing = -1;
        }

        // The code is rebuilt from the two flags even after an exception. For example, a lookup
        // that throws after id 0 reported a back camera still returns 2, and one that throws
        // before any id is read returns 0.
        if (backCamera && frontCamera) {
            facing = 3;
        } else if (!backCamera && !frontCamera) {
            facing = 0;
        } else if (backCamera) {
            facing = 2;
        } else if (frontCamera) {
            facing = 1;
        }
        return facing;
    }


}
