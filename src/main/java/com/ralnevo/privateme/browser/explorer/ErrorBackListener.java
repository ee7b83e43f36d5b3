/*
 * Click handler for the error overlay's back button: it asks the client to remove the overlay when
 * one is recorded, then moves the captured WebView back one history entry.
 */
package com.ralnevo.privateme.browser.explorer;

import android.view.View;
import android.webkit.WebView;

final class ErrorBackListener implements View.OnClickListener {
    final WebView wView;
    final ExplorerWebViewClient client;

    ErrorBackListener(ExplorerWebViewClient client, WebView view) {
        this.client = client;
        this.wView = view;
    }

    @Override
    public final void onClick(View view) {
        if (client.errorWebView != null) {
            client.removeErrorView(client.errorWebView);
        }

        if (wView != null) {
            wView.goBack();
        }
    }
}
