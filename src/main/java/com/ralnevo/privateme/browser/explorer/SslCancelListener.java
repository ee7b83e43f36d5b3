/*
 * Negative button of the SSL warning dialog: a click cancels the pending SslErrorHandler, so the
 * page is not loaded; the client reference is only stored.
 */
package com.ralnevo.privateme.browser.explorer;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelListener implements DialogInterface.OnClickListener {
    final ExplorerWebViewClient client;
	final SslErrorHandler handler;

    SslCancelListener(ExplorerWebViewClient client , SslErrorHandler handler){
        this.client = client;
        this.handler = handler;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which){
        handler.cancel();
    }
}
