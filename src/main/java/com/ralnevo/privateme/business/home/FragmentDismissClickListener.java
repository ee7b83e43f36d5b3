/*
 * Dialog button handler that closes the lock tip dialog held by the fragment; lockTipDialog must
 * be set before a click arrives.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class FragmentDismissClickListener implements DialogInterface.OnClickListener {
    final HomeFragment homeFragment;

    FragmentDismissClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        homeFragment.lockTipDialog.dismiss();
    }
}
