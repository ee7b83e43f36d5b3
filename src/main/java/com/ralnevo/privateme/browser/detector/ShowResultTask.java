/*
 * Opens the detection result screen for a found video's URL and title; posted to the UI thread
 * from the script callback.
 */
package com.ralnevo.privateme.browser.detector;

import com.ralnevo.privateme.helper.utils.Logger;

final class ShowResultTask implements Runnable {
    final String url;
    final String title;
    final VideoDetector owner;
    ShowResultTask(VideoDetector detector, String url, String title) {
        this.owner = detector;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        Logger.info(VideoDetector.TAG, "show ResultView");
        DetectorActivity.startResult(owner.context, url, title);
    }
}
