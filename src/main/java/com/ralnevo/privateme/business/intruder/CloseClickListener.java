/*
 * Click handler for the close button in the IntrCatchedAdapter header row; it finishes the
 * activity that owns the adapter.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final IntrCatchedAdapter adapter;

    CloseClickListener(IntrCatchedAdapter intrCatchedAdapter) {
        this.adapter = intrCatchedAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.finish();
    }
}
