/*
 * Reacts to a video error: when detectCount is 0 it restarts detection quietly and increments the
 * count; on later errors it opens the DetectorActivity error screen with a VideoRetryCallback for
 * user-driven retries.
 */
package com.ralnevo.privateme.browser.detector;

import com.ralnevo.privateme.helper.utils.Logger;

final class VideoErrorRetryRunnable implements Runnable {

    final VideoDetector controller;

    VideoErrorRetryRunnable(VideoDetector controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.detectCount != 0) {
            DetectorActivity.startError(this.controller.context, new VideoRetryCallback(this));
        } else if (controller.detectCount == 0) {
            Logger.debug("onVideoError", "onVideoError");
            VideoDetector.startDetect(controller);
            ++controller.detectCount;
        }
    }

}
