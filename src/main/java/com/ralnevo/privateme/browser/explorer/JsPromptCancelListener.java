/*
 * Handles a JavaScript prompt dialog that is dismissed without a button, for example by the back
 * key. Cancelling the JsPromptResult makes the page's prompt() call return null.
 */
package com.ralnevo.privateme.browser.explorer;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements DialogInterface.OnCancelListener {

    final TWebChromeClient chromeClient;

    final JsPromptResult promptResult;

    JsPromptCancelListener(TWebChromeClient chromeClient, JsPromptResult promptResult) {
        this.chromeClient = chromeClient;
        this.promptResult = promptResult;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        promptResult.cancel();
    }
}
