/*
 * Clears the delegate's selectedApp when the market dialog is dismissed, so
 * SelectMarketClickListener ignores clicks until a new app is selected.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class SelectMarketDismissListener implements DialogInterface.OnDismissListener {
    final SelectMarketDelegate delegate;

    SelectMarketDismissListener(SelectMarketDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        delegate.selectedApp = null;
    }
}
