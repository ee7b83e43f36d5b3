/*
 * Runnable that carries a page URL and its icon bitmap, so the chrome client can hand icon saving
 * to a background runner. run passes both values to UrlHelper.saveIcon.
 */
package com.ralnevo.privateme.browser.explorer;

import android.graphics.Bitmap;

import com.ralnevo.privateme.browser.text.UrlHelper;

final class IconSaveTask implements Runnable {

    final TWebChromeClient chromeClient;

    final String pageUrl;

    final Bitmap iconBitmap;

    IconSaveTask(TWebChromeClient chromeClient, String pageUrl, Bitmap iconBitmap) {
        this.chromeClient = chromeClient;
        this.pageUrl = pageUrl;
        this.iconBitmap = iconBitmap;
    }

    @Override
    public final void run() {
        UrlHelper.saveIcon(pageUrl, iconBitmap);
    }
}
