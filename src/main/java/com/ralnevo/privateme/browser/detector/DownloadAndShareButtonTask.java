/*
 * Shows the detector's download and share buttons. The first time, it inflates the button layout
 * into the WebView's parent. It then wires the download button to start detection and the share
 * button to ask the page for share info.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ralnevo.privateme.R;

final class DownloadAndShareButtonTask implements Runnable {
    final VideoDetector owner;

    DownloadAndShareButtonTask(VideoDetector detector) {
        this.owner = detector;
    }

    @Override
    public final void run() {
        if (owner.downloadButton == null) {
            ViewGroup parent = (ViewGroup) owner.currentWebView.getParent();
            // With a non-null parent, View.inflate attaches the layout and returns the parent
            // itself. So downloadContainer holds the WebView's parent, and that parent must be a
            // FrameLayout for the cast.
            owner.downloadContainer = (FrameLayout) View.inflate(owner.context, R.layout.br_web_download_button, parent);
            owner.downloadButton = (ImageButton) owner.downloadContainer.findViewById(R.id.download_button);
        }

        owner.downloadButton.setVisibility(View.VISIBLE);
        owner.downloadButton.setOnClickListener(new DownloadAndShareDownloadClick(this));
        // Looked up on every run, even when the download button already existed from an earlier
        // show.
        owner.shareButton = owner.downloadContainer.findViewById(R.id.share_button);
        owner.shareButton.setVisibility(View.VISIBLE);
        owner.shareButton.setOnClickListener(new ShareButtonClick(this));
    }
}
