/*
 * Dialog button handler that opens this app's own package in the preferred store, using the
 * application context captured when RateAd built the dialog.
 */
package com.ralnevo.privateme.ad;

import android.content.Context;
import android.content.DialogInterface;

import com.ralnevo.privateme.business.display.AppUtils;

final class RateClickListener implements DialogInterface.OnClickListener {
    final Context context;

    RateClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        AppUtils.openInPreferredStore(context.getPackageName());
    }
}
