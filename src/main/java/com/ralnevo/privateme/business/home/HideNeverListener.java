package com.ralnevo.privateme.business.home;

import android.widget.CompoundButton;

import com.ralnevo.privateme.client.local.DataManager;

/**
 * "Don't show again" box of the hide-finished dialog: once set, later hides only give a toast
 * ("hide_never").
 */
final class HideNeverListener implements CompoundButton.OnCheckedChangeListener {
    final AddHideBaseActivity activity;

    HideNeverListener(AddHideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written on every change, so unchecking the box before the dialog closes undoes it.
        DataManager.getInstance().putBoolean("hide_never", isChecked);
    }
}
