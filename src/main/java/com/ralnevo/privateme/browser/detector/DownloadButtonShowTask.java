/*
 * Shows the plain download button, inflating the layout into the WebView's parent on first use.
 * While autoShow is still set, it also asks the detector to scale the button.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnevo.privateme.R;

final class DownloadButtonShowTask implements Runnable {
    final VideoDetector owner;

    DownloadButtonShowTask(VideoDetector owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.downloadButton == null) {
            ViewGroup parent = (ViewGroup) owner.currentWebView.getParent();
            owner.downloadContainer = (FrameLayout) View.inflate(owner.context, R.layout.br_web_download_button, parent);
            this.owner.downloadButton = owner.downloadContainer.findViewById(R.id.download_button);
            // The share button reference is taken here too, so onResume can later tell whether it
            // was showing.
            owner.shareButton = owner.downloadContainer.findViewById(R.id.share_button);
        }


        owner.downloadButton.setVisibility(View.VISIBLE);
        owner.downloadButton.setOnClickListener(new DownloadButtonClick(this));
        // autoShow stays true until the user clicks this button once; after that, re-shows appear
        // without scaling.
        if (owner.autoShow) {
            VideoDetector.scaleDetectorButton(owner, true);
        }

    }
}
