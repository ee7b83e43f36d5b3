/*
 * Handles the go button shown after optimizing finishes: optionally opens the home tab screen,
 * then closes the optimizing activity.
 */
package com.ralnevo.privateme.business.optimize;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.business.home.HomeTabActivity;

final class GoClickListener implements View.OnClickListener {
    final AnimationEndListener parent;

    GoClickListener(AnimationEndListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        if (parent.activity.startHome) {
            Intent intent = new Intent(parent.activity, HomeTabActivity.class);
            parent.activity.startActivity(intent);
        }
        // Runs in both cases, so the activity closes whether or not home was started.
        parent.activity.finish();
    }
}
