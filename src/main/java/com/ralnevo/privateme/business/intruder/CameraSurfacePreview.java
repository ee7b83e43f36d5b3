package com.ralnevo.privateme.business.intruder;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * The hidden camera preview of the intruder capture. IntruderCapturer adds it to a tiny container
 * of the lock screen; once its surface exists the front camera (the back one when there is no
 * front camera) is opened and previews into it. A picture asked for before the camera is ready
 * waits in mPendingCallback and is taken as soon as the preview runs; if the camera is not ready
 * within the time-out, the capture is given up and the camera released.
 */
public final class CameraSurfacePreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraSurfacePreview";

    /** How long a picture request waits for the camera before it is given up. */
    private static final long TAKE_PICTURE_TIMEOUT = 5000;

    Camera mCamera;
    boolean mIsinited;
    Camera.PictureCallback mPendingCallback;
    /**
     * True only while a request waits for the camera; the time-out does nothing once it is false.
     */
    boolean mIsTimeOut;
    private int mCameraOrientation;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Still waiting for the camera: drop the request.
            if (mIsTimeOut) {
                Logger.debug(TAG, "take picture timed out.");
                mIsTimeOut = false;
                release();
            }
        }
    };

    public CameraSurfacePreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Takes the picture now when the preview runs, otherwise once it does (or never, when the
     * camera does not come up in time).
     */
    public final void takePicture(Camera.PictureCallback callback) {
        // A later call replaces an earlier callback that was still waiting.
        mPendingCallback = callback;
        if (mIsinited && mCamera != null) {
            // Posted so the picture is taken on the main thread, where the camera was opened.
            TaskRunner.getMainHandler().post(new TakePictureRunnable(this));
        } else {
            // Removing the pending time-out first restarts the 5000 ms window instead of queuing a
            // second release.
            mIsTimeOut = true;
            TaskRunner.getMainHandler().removeCallbacks(mTimeoutRunnable);
            TaskRunner.getMainHandler().postDelayed(mTimeoutRunnable, TAKE_PICTURE_TIMEOUT);
        }
    }

    /**
     * Stops the preview and frees the camera on the main thread.
     */
    public final void release() {
        // A release that comes before the time-out cancels it, so release does not run twice from
        // here.
        TaskRunner.getMainHandler().removeCallbacks(mTimeoutRunnable);
        TaskRunner.getMainHandler().post(new StopCameraRunnable(this));
    }

    /**
     * The sensor orientation of the opened camera in degrees (0, 90, 180 or 270), from which the
     * saved photo is turned upright.
     */
    public final int getCameraOrientation() {
        return mCameraOrientation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface created again while the camera is still open keeps the camera as it is.
        if (mCamera != null) {
            return;
        }
        try {
            int cameraId = findCameraId();
            if (cameraId < 0) {
                Logger.debug(TAG, "no camera.");
                return;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Read before open so the orientation matches the camera that is about to preview.
            mCameraOrientation = info.orientation;
            mCamera = Camera.open(cameraId);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            mIsinited = true;
            Logger.debug(TAG, "camera %d opened, orientation %d.", cameraId, mCameraOrientation);
        } catch (Throwable e) {
            e.printStackTrace();
            // A camera opened before the failure is freed and cleared, so the next surface
            // creation can try again.
            if (mCamera != null) {
                try {
                    mCamera.release();
                } catch (Throwable ignore) {
                }
                mCamera = null;
            }
            // With this false, later pictures wait for the time-out instead of using a broken
            // camera.
            mIsinited = false;
            return;
        }
        // A picture asked for while the camera was coming up is taken now.
        if (mPendingCallback != null) {
            // The picture goes ahead, so the waiting time-out must not release the camera under
            // it.
            TaskRunner.getMainHandler().removeCallbacks(mTimeoutRunnable);
            TaskRunner.getMainHandler().post(new TakePictureRunnable(this));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera cannot preview without its surface.
        release();
    }

    /**
     * The front camera's id, else the back camera's, else -1.
     */
    private static int findCameraId() {
        int facing = CameraUtils.getCameraFacing();
        // A value of 0 or less means there is no camera to use.
        if (facing <= 0) {
            return -1;
        }
        // A value of 2 asks for the back camera; any other positive value asks for the front one.
        int wanted = (facing == 2) ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return id;
            }
        }
        // No camera faces the wanted way.
        return -1;
    }
}
