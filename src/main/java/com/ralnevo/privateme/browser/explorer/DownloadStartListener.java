/*
 * The file name is guessed from the URL, Content-Disposition and MIME type, then made file-system
 * safe and appended to the download directory. The resulting path is handed with the URL to the
 * shared DownloadTaskManager.
 */
package com.ralnevo.privateme.browser.explorer;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.ralnevo.privateme.browser.download.DownloadTaskManager;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;

/**
 * TWebView's DownloadListener
 * adds a download task saving into the browser's download folder.
 */
final class DownloadStartListener implements DownloadListener {
    final TWebView webView;

    DownloadStartListener(TWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                      long contentLength) {
        String guessFilename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        guessFilename = BrowserStorageUtils.toSafeFileName(guessFilename);
        String saveFilePath = BrowserStorageUtils.getDownloadDir(webView.mContext) + guessFilename;
        DownloadTaskManager.getInstance(webView.getContext()).addTask(webView.getContext(), url, saveFilePath, "",
                null);

        // When the view can go back and mIsOnHome is set, it steps back one entry, leaving the
        // page that triggered the download.
        if (webView.canGoBack() && webView.mIsOnHome) {
            webView.goBack();
        }
    }
}
