/*
 * Check-change listener for the install-to-system option that records a diachose event only when
 * the box becomes checked; unchecking records nothing.
 */
package com.ralnevo.privateme.business.home;

import android.widget.CompoundButton;

import com.ralnevo.privateme.sdk.Analytics;

final class InstallToSystemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final HomeFragment fragment;

    InstallToSystemCheckListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Analytics.trackEvent(this.fragment.getAppContext(), "instaltosys", "diachose");
        }
    }
}
