/*
 * Dialog button handler that only logs the errordia event with the error_restarn label, using the
 * activity as context; it does nothing else.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.sdk.Analytics;

final class ErrorDismissClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    ErrorDismissClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(activity, "errordia", "error_restarn");
    }
}
