/*
 * Handles the negative button of the replacement dialog by logging error_suggestn against the
 * proxy's activity. It does nothing else.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.sdk.Analytics;

final class UnsupportSuggestListener implements DialogInterface.OnClickListener {
    final UnsupportDialogProxy owner;

    UnsupportSuggestListener(UnsupportDialogProxy owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(owner.activity, "errordia", "error_suggestn");
    }
}
