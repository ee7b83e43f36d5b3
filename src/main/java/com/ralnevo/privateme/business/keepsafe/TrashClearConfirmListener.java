/*
 * When the clear-trash confirmation is accepted, shows the deleting progress first and then asks
 * the activity to clear the trash, so progress is up before the work starts.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.DialogInterface;

import com.ralnevo.privateme.R;

final class TrashClearConfirmListener implements DialogInterface.OnClickListener {

    final TrashClearClickListener parent;

    TrashClearConfirmListener(TrashClearClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.showProgress(parent.activity.getString(R.string.deleting_progress), false);
        parent.activity.clearTrash();
    }
}
