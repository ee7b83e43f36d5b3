/*
 * Dialog button handler used by IntrCatchBaseActivity. It sends the user to the advanced-feature
 * screen and records the choice in analytics.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;
import com.ralnevo.privateme.sdk.Analytics;

final class FreePhotoDialogListener implements DialogInterface.OnClickListener {
    final IntrCatchBaseActivity activity;

    FreePhotoDialogListener(IntrCatchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so every button this listener is attached to behaves
        // the same.
        AdvanceFeatureActivity.launch(activity);
        Analytics.sendEvent(PrivateApp.getContext(), "Breakin", "freephoto_yes");
    }
}
