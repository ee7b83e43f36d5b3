/*
 * Close button handler that finishes the download activity.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

final class DownloadCloseListener implements View.OnClickListener {
    final DownloadActivity activity;

    DownloadCloseListener(DownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
