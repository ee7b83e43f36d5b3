/*
 * Retry callback passed to DetectorActivity.startError; onRetry logs a debug line and calls
 * VideoDetector.startDetect on the owning runnable's detector, leaving detectCount untouched.
 */
package com.ralnevo.privateme.browser.detector;

import com.ralnevo.privateme.helper.utils.Logger;

final class VideoRetryCallback implements DetectorActivity.RetryCallback {
    final VideoErrorRetryRunnable owner;

    VideoRetryCallback(VideoErrorRetryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry() {
        Logger.debug("mReTryTimes", "mReTryTimes");
        VideoDetector.startDetect(this.owner.controller);
    }
}
