/*
 * Menu action that loads the search box text in the details web view.
 */
package com.ralnevo.privateme.browser.component;

import android.text.TextUtils;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.text.UrlHelper;

final class BrowserDetailsSearchAction extends MenuFragment.MenuAction {
    final BrowserDetailsActivity activity;

    BrowserDetailsSearchAction(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onItemSelected() {
        String trim = this.activity.searchBox.getText().toString();
        // Empty text does nothing. Otherwise UrlHelper turns the text into a URL, the page starts
        // loading, and the refresh button switches to its cancel icon.
        if (!TextUtils.isEmpty(trim)) {
            this.activity.webView.loadUrl(UrlHelper.toUrl(trim));
            this.activity.refreshButton.setImageResource(R.drawable.br_icon_browser_cancle);
        }
    }
}
