/*
 * Click handler for the share button: it runs the page's share-info script in the current WebView.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class ShareButtonClick implements View.OnClickListener {
    final DownloadAndShareButtonTask owner;

    ShareButtonClick(DownloadAndShareButtonTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View view) {
        VideoDetector.detectShareInfo(owner.owner);
    }
}
