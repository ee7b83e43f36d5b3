/*
 * Counts calls to recordAttempt, and once the count reaches IntruderHelper.getCaptureThreshold()
 * it takes one photo through an IntruderCapture, first adding a CameraSurfacePreview to the given
 * container when the feature is enabled. After that photo the instance takes no more, since
 * captured is never cleared. Each photo also raises the key_intr_count setting, which stops at 5.
 * stopCapture and releasePreview forward to the capture and preview only when they exist.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Context;
import android.view.ViewGroup;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.client.local.DataManager;

public final class IntruderCapturer {
    private IntruderCapture capture;
    private CameraSurfacePreview preview;
    private ViewGroup container;
    private Context context;
    private int attemptCount;
    private boolean captured;

    public IntruderCapturer(ViewGroup view) {
        this.container = view;
        this.context = PrivateApp.getContext();
    }

    // Takes a single photo once the configured number of attempts is reached.
    public final void recordAttempt() {
        if (!this.captured) {
            // With a threshold of 3, the first two calls only count and the third call takes the
            // photo.
            this.attemptCount++;
            if (this.attemptCount >= IntruderHelper.getCaptureThreshold()) {
                // The capture object and preview are created lazily on the first photo, so nothing
                // touches the camera before the threshold.
                if (this.capture == null) {
                    this.capture = new IntruderCapture();
                }
                if (IntruderHelper.isEnabled() && this.preview == null) {
                    this.preview = new CameraSurfacePreview(this.context);
                    this.container.addView(this.preview);
                }
                this.capture.capture(this.preview);
                this.attemptCount = 0;
                // The counter is reset and this latch set, so any later call returns at once.
                this.captured = true;
                int count = DataManager.getInstance().getInt("key_intr_count");
                // Stops at 5, the value at which IntrCatchedAdapter shows its warning.
                if (count < 5) {
                    DataManager.getInstance().putInt("key_intr_count", count + 1, new DataManager.DATA_FILES[0]);
                }
            }
        }
    }

    public final void stopCapture() {
        if (this.capture != null) {
            this.capture.stop();
        }
    }

    public final void releasePreview() {
        if (this.preview != null) {
            this.preview.release();
        }
    }
}
