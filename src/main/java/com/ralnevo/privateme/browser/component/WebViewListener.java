package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.DownloadHelper;

/**
 * Shows an address opened through the DownloadHelper in the browser page's box, with the refresh
 * button turned into cancel while it loads.
 */
final class WebViewListener implements DownloadHelper.NavigationListener {
    final BrowserDetailsActivity activity;

    WebViewListener(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onNavigate(String url) {
        // The box shows the address the helper navigates to.
        this.activity.searchBox.setText(url);
        // This only sets the cancel icon; the listener never restores refresh.
        this.activity.refreshButton.setImageResource(R.drawable.br_icon_browser_cancle);
    }
}
