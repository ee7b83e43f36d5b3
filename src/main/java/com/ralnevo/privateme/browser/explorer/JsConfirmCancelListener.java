/*
 * Click handler for the Cancel button of a JavaScript confirm dialog. It cancels the stored
 * JsResult, so the page's confirm() call receives false.
 */
package com.ralnevo.privateme.browser.explorer;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {

    final TWebChromeClient chromeClient;

    final JsResult result;

    JsConfirmCancelListener(TWebChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
