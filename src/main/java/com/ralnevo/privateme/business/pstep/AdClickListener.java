/*
 * Click handler that asks the stored ad slot to show its ad, passing the speed-up activity wrapped
 * in an AdSlot.ActivityRef.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

import com.ralnevo.privateme.ad.AdSlot;

final class AdClickListener implements View.OnClickListener {
    final SpeedUpActivity activity;
    final AdSlot slot;

    AdClickListener(SpeedUpActivity activity, AdSlot slot) {
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public final void onClick(View view) {
        slot.show(new AdSlot.ActivityRef(activity));
    }
}
