package com.ralnevo.privateme.browser.detector;

/**
 * The page answered the share detection (leoDetector.onShareInfoDetected): the button's attention
 * animation stops.
 */
final class ShareInfoDetectedTask implements Runnable {
    final VideoDetector owner;

    /**
     * The task holds only the detector and hands all its work to it.
     */
    ShareInfoDetectedTask(VideoDetector detector) {
        this.owner = detector;
    }

    @Override
    public final void run() {
        owner.postRemoveMessage();
    }
}
