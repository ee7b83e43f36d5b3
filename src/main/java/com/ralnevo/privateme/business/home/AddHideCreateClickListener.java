/*
 * Dialog button handler that starts creating the app selected in the add-hide list by showing a
 * loading helper for it.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.R;

final class AddHideCreateClickListener implements DialogInterface.OnClickListener {
    final AddHideAppActivity activity;

    AddHideCreateClickListener(AddHideAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The helper is built once and cached on the activity, so repeated clicks reuse one
        // instance.
        if (this.activity.createAppDialog == null) {
            this.activity.createAppDialog = new CreateAppLoadingHelper(this.activity, 0);
        }
        this.activity.createAppDialog.showLoading(R.id.add_hide_create_app, this.activity.appAdapter.getSelectedApp(), CreatePrivateAppView.ADD_APP_LIST_ID);
    }
}
