/*
 * Finishes HideMarketInstallerActivity when the dialog this listener is attached to is dismissed,
 * so the activity does not outlive its dialog.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

/*package*/final class MarketInstallerDismissListener implements DialogInterface.OnDismissListener {
    MarketInstallerDismissListener(final HideMarketInstallerActivity activity) {
        this.activity = activity;
    }
    final HideMarketInstallerActivity activity;
    
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
