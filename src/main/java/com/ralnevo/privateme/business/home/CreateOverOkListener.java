/*
 * Click handler for a dialog button that only records the "diaok" analytics event under
 * "creatover" and does nothing else.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

final class CreateOverOkListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface dialog, int which) {
        Analytics.sendEvent(PrivateApp.getContext(), "creatover", "diaok");
    }

}
