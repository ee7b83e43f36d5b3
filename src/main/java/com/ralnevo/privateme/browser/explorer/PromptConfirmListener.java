package com.ralnevo.privateme.browser.explorer;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.ralnevo.privateme.R;

/**
 * Confirm button of the JavaScript prompt dialog.
 */
final class PromptConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Result of the JavaScript prompt, confirmed in onClick().
     */
    final JsPromptResult promptResult;
    /**
     * Dialog content view holding the prompt input field.
     */
    final View promptView;
    /**
     * Chrome client that opened the prompt dialog.
     */
    final TWebChromeClient client;

    PromptConfirmListener(TWebChromeClient client, View promptView, JsPromptResult promptResult) {
        this.client = client;
        this.promptView = promptView;
        this.promptResult = promptResult;
    }

    /**
     * Simple onClick listener to handle correctly confirming a JS prompt.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The input is read at click time, so the confirmed value is whatever was typed. An empty
        // field confirms an empty string.
        String value = ((EditText) promptView.findViewById(R.id.JavaScriptPromptInput))
                .getText().toString();
        promptResult.confirm(value);
    }
}
