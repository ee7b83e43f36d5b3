/*
 * Click handler on the remove-ad area of an ad row: it launches AdvanceFeatureActivity from the
 * activity that owns the given IntrCatchedAdapter.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;

final class AdvanceFeatureClickListener implements View.OnClickListener {
    final IntrCatchedAdapter adapter;

    AdvanceFeatureClickListener(IntrCatchedAdapter intrCatchedAdapter) {
        adapter = intrCatchedAdapter;
    }

    @Override
    public final void onClick(View view) {
        AdvanceFeatureActivity.launch(adapter.activity);
    }
}
