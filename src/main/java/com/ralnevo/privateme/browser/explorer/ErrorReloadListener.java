/*
 * Click handler for the error overlay's refresh button: it asks the client to remove the overlay
 * when one is recorded, then reloads the captured WebView.
 */
package com.ralnevo.privateme.browser.explorer;

import android.view.View;
import android.webkit.WebView;

final class ErrorReloadListener implements View.OnClickListener {
    final ExplorerWebViewClient client;
	final WebView wView;

    ErrorReloadListener(ExplorerWebViewClient client, WebView view) {
        this.client = client;
        this.wView = view;
    }

    @Override
    public final void onClick(View view) {
        if (client.errorWebView != null) {
            client.removeErrorView(client.errorWebView);
        }

        if (wView != null) {
            wView.reload();
        }
    }
}
