/*
 * Camera picture callback that turns the raw JPEG bytes into a rotated photo file with
 * IntruderHelper.savePhoto, using the preview's camera orientation. On success it builds an
 * Intruder for that file and queues a SavePictureTask with TaskRunner.runInBackground; a null file
 * just skips the record.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Context;
import android.hardware.Camera;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;

final class PhotoCaptureCallback implements Camera.PictureCallback {
    final IntruderHelper.IntruderCallback callback;
    final CameraSurfacePreview preview;
    final Context context;

    PhotoCaptureCallback(Context context, CameraSurfacePreview preview, IntruderHelper.IntruderCallback callback) {
        this.context = context;
        this.preview = preview;
        this.callback = callback;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        Logger.debug("IntrHelper", "take picture finish. data: %s", new Object[]{data});
        try {
            File photoFile = IntruderHelper.savePhoto(this.context, data, this.preview.getCameraOrientation());
            if (photoFile != null) {
                // The timestamp is taken after the file is written, not when the shutter fired.
                Intruder intruder = new Intruder(System.currentTimeMillis(), photoFile.getAbsolutePath());
                TaskRunner.runInBackground(new SavePictureTask(this, intruder));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The preview is released in every case, whether the save worked, returned null or
            // threw.
            this.preview.release();
        }
    }
}
