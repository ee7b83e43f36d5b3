/*
 * Click handler for the plain download button: it starts detection and queues the button's
 * removal. It then clears autoShow, so later shows skip the scale message.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class DownloadButtonClick implements View.OnClickListener {
    final DownloadButtonShowTask owner;

    DownloadButtonClick(DownloadButtonShowTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View view) {
        VideoDetector.startDetect(owner.owner);
        this.owner.owner.postRemoveMessage();
        this.owner.owner.autoShow = false;
    }
}
