/*
 * A click listener that finishes the HideAppTipsActivity it was built with, closing that screen on
 * any click.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
    final HideAppTipsActivity activity;


    CloseOnClickListener(HideAppTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
