/*
 * Click handler that finishes the IntrMainActivity it was built with, closing that screen when the
 * bound view is tapped.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
    final IntrMainActivity activity;

    CloseActivityClickListener(IntrMainActivity intrMainActivity) {
        this.activity = intrMainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
