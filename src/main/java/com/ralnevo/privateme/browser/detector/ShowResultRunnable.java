/*
 * Runnable that writes a debug log line and then calls DetectorActivity.startResultExt with the
 * detector's context plus the URL and result path captured at construction, so all three values
 * are fixed when the runnable is created.
 */
package com.ralnevo.privateme.browser.detector;

import com.ralnevo.privateme.helper.utils.Logger;

final class ShowResultRunnable implements Runnable {
    final VideoDetector controller;
    final String url;
    final String resultPath;

    ShowResultRunnable(VideoDetector controller, String url, String resultPath) {
        this.controller = controller;
        this.url = url;
        this.resultPath = resultPath;
    }

    @Override
    public final void run() {
        Logger.debug(VideoDetector.TAG, "show ResultView ext");
        DetectorActivity.startResultExt(this.controller.context, this.url, this.resultPath);
    }
}
