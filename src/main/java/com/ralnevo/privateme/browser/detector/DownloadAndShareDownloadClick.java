/*
 * Click handler for the download button in the download-and-share layout: it starts detection,
 * then queues removal of the button.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class DownloadAndShareDownloadClick implements View.OnClickListener {
    final DownloadAndShareButtonTask owner;

    DownloadAndShareDownloadClick(DownloadAndShareButtonTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View view) {
        VideoDetector.startDetect(owner.owner);
        owner.owner.postRemoveMessage();
    }
}
