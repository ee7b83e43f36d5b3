/*
 * Reacts to web client events on the details screen by switching the refresh button between its
 * cancel and retry icons, queuing a favorite lookup and visit-time update when a page starts, and
 * queuing a history insert when it finishes.
 */
package com.ralnevo.privateme.browser.component;

import android.text.TextUtils;
import android.webkit.WebView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.WebClientCallback;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.helper.utils.Logger;

final class PageLoadListener implements WebClientCallback {
    final BrowserDetailsActivity activity;

    PageLoadListener(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onPageStarted(String str) {
        Logger.debug("BrowserDetailsActivity", "onPageStarted, url: " + str);
        activity.refreshButton.setImageResource(R.drawable.br_icon_browser_cancle);
        // VisitTimeUpdater both refreshes the favorite icon and bumps the stored visit time for
        // this URL.
        TaskRunner.runInBackground(new VisitTimeUpdater(this, str));
    }

    @Override
    public final void onPageLoadError(String str) {
        // Only an error for the page currently shown switches to the retry icon; errors for other
        // URLs, or while no current URL is set, change nothing.
        if (!TextUtils.isEmpty(activity.currentUrl) && str != null && str.equals(activity.currentUrl)) {
            activity.refreshButton.setImageResource(R.drawable.br_icon_browser_retry2);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        Logger.debug("BrowserDetailsActivity", "onPageFinished, url: " + str);
        activity.refreshButton.setImageResource(R.drawable.br_icon_browser_retry2);
        TaskRunner.runInBackground(new HistoryInsertTask(this, HistoryInfo.create(str, webView.getTitle())));
    }
}
