/*
 * Click handler for the download-only button: it starts detection and then queues removal of the
 * button.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class DownloadOnlyButtonClick implements View.OnClickListener {
    final DownloadOnlyButtonTask owner;

    DownloadOnlyButtonClick(DownloadOnlyButtonTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View view) {
        VideoDetector.startDetect(owner.owner);
        owner.owner.postRemoveMessage();
    }
}
