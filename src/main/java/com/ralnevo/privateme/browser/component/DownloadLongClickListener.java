/*
 * Long-click handler on a download row that asks the owning activity to show the delete dialog for
 * that row's DownloadInfo.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

import com.ralnevo.privateme.browser.model.DownloadInfo;

final class DownloadLongClickListener implements View.OnLongClickListener {
    final DownloadActivity.DownloadAdapter adapter;
    final DownloadInfo info;

    DownloadLongClickListener(DownloadActivity.DownloadAdapter downloadAdapter, DownloadInfo downloadInfo) {
        this.adapter = downloadAdapter;
        this.info = downloadInfo;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.activity.showDeleteDialog(this.info);
        // Returning false marks the long click as not consumed, so the view may still run its own
        // long-click handling.
        return false;
    }
}
