/*
 * Stores the lock switch state under "key_lock_switch" each time it changes;
 * LockToggleClickListener reads that same key to choose between closing the lock and opening its
 * setup.
 */
package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.client.local.DataManager;

final class LockSwitchListener implements ProfileOptionItemView.ProfileItemCheckedChangeListener {

    final LockSettingActivity activity;

    LockSwitchListener(LockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemCheckedChanged(boolean isChecked) {
        DataManager.getInstance().putBoolean("key_lock_switch", isChecked);
    }
}
