package com.ralnevo.privateme.browser.detector;

/**
 * The page's video is ready (leoDetector.onVideoPrepared): shows the floating download button.
 */
final class VideoPreparedTask implements Runnable {
    final VideoDetector owner;

    VideoPreparedTask(VideoDetector detector) {
        this.owner = detector;
    }

    @Override
    public final void run() {
        // The static helper takes the detector explicitly; the task carries no other state.
        VideoDetector.showDownloadOnlyButton(owner);
    }
}
