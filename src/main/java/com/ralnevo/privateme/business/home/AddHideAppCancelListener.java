/*
 * Dialog button handler built with the add-hide activity; its click runs no code, so pressing the
 * button does nothing from this class.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class AddHideAppCancelListener implements DialogInterface.OnClickListener {
    final AddHideAppActivity activity;

    AddHideAppCancelListener(AddHideAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
