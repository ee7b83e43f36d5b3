/*
 * Handles the refresh button: while a page is loading it stops loading and shows the retry icon,
 * otherwise it loads the search box text as a URL.
 */
package com.ralnevo.privateme.browser.component;

import android.text.TextUtils;
import android.view.View;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.text.UrlHelper;

final class ReloadButtonListener implements View.OnClickListener {
    final BrowserDetailsActivity activity;

    ReloadButtonListener(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.webView.isLoading()) {
            activity.webView.stopLoading();
            activity.refreshButton.setImageResource(R.drawable.br_icon_browser_retry2);
            return;
        }
        String obj = activity.searchBox.getText().toString();
        // An empty search box does nothing; any other text goes through UrlHelper.toUrl, then the
        // keyboard is hidden and the icon switches to cancel.
        if (!TextUtils.isEmpty(obj)) {
            view.getContext();
            activity.loadPage(UrlHelper.toUrl(obj));
            activity.hideKeyboard(view);
            activity.refreshButton.setImageResource(R.drawable.br_icon_browser_cancle);
        }
    }
}
