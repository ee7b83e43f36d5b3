/*
 * Opens the advanced-feature screen from the adapter's activity when the remove-ad row in the
 * intruder list is tapped.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;

final class AdRemoveClickListener implements View.OnClickListener {
    final IntrMainAdapter adapter;

    AdRemoveClickListener(IntrMainAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AdvanceFeatureActivity.launch(adapter.activity);
    }
}
