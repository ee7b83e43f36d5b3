/*
 * Click listener built by the upgrade adapter that forwards the click to the owning activity's
 * refreshTrash.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.view.View;

final class TrashRefreshClickListener implements View.OnClickListener {

    final AdvanceUpgradeActivity.UpgradeAdapter parent;

    TrashRefreshClickListener(AdvanceUpgradeActivity.UpgradeAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.refreshTrash();
    }
}
