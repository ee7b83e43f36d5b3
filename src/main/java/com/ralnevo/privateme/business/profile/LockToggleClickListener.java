/*
 * Click handler that branches on the stored "key_lock_switch" flag: when set, it flips the clicked
 * item's arrow checkbox and calls LockSettingActivity.onLockClosed, otherwise it calls
 * openLockSetting.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

import com.ralnevo.privateme.client.local.DataManager;

final class LockToggleClickListener implements ProfileClickListener {

    final LockSettingActivity activity;

    LockToggleClickListener(LockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (DataManager.getInstance().getBoolean("key_lock_switch")) {
            if (v instanceof ProfileOptionItemView) {
                ProfileOptionItemView optionItemView = (ProfileOptionItemView) v;
                // Unchecking a checked box first clears the stored password to null; onLockClosed
                // runs even when the view is not a ProfileOptionItemView.
                if (optionItemView.getArrowCheckBoxStatus()) {
                    DataManager.getInstance().putString("key_lock_password", null);
                }
                optionItemView.setArrowCheckBox(!optionItemView.getArrowCheckBoxStatus());
            }
            LockSettingActivity.onLockClosed(activity);
        } else {
            LockSettingActivity.openLockSetting(activity);
        }
    }

}
