/*
 * On any dismissal of the dialog it is attached to, stores key_showed_cover_tip as true in
 * DataManager; the fragment it holds is not used.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.client.local.DataManager;

final class CoverTipDismissListener implements DialogInterface.OnDismissListener {
    final HomeFragment homeFragment;

    CoverTipDismissListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DataManager.getInstance().putBoolean("key_showed_cover_tip", true);
    }
}
