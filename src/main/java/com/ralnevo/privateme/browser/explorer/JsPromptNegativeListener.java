/*
 * Click handler for the Cancel button of a JavaScript prompt dialog. It cancels the
 * JsPromptResult, which gives the page the same outcome as dismissing the dialog.
 */
package com.ralnevo.privateme.browser.explorer;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptNegativeListener implements DialogInterface.OnClickListener {

    final TWebChromeClient chromeClient;

    final JsPromptResult promptResult;

    JsPromptNegativeListener(TWebChromeClient chromeClient, JsPromptResult promptResult) {
        this.chromeClient = chromeClient;
        this.promptResult = promptResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        promptResult.cancel();
    }
}
