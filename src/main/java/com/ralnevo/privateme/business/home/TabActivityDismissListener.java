/*
 * Button handler for the lock tip dialog. When the host is a HomeTabActivity it opens the pro
 * dialog, and it always dismisses the fragment's lock tip dialog afterwards.
 */
package com.ralnevo.privateme.business.home;

import android.app.Activity;
import android.content.DialogInterface;

final class TabActivityDismissListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
    final Activity activity;

    TabActivityDismissListener(HomeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity instanceof HomeTabActivity) {
            ((HomeTabActivity) this.activity).openProDialog();
        }
        this.fragment.lockTipDialog.dismiss();
    }
}
