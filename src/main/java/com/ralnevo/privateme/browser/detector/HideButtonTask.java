/*
 * Runs the detector's button removal; posted to the UI thread when the page script reports no
 * video.
 */
package com.ralnevo.privateme.browser.detector;

final class HideButtonTask implements Runnable {
    final VideoDetector owner;

    HideButtonTask(VideoDetector detector) {
        this.owner = detector;
    }

    @Override
    public final void run() {
        owner.removeDownloadButton();
    }

}
