/*
 * When the last progress animator ends, switches the optimizing screen to its finished texts and
 * attaches the go button's click handler.
 */
package com.ralnevo.privateme.business.optimize;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.R;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final OptimizingActivity activity;

    AnimationEndListener(OptimizingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.progressText.setText(R.string.opt_title_optimizing_go);
        activity.optimizingTitle.setText(R.string.opt_title_optimizing_finish);
        // GoClickListener receives this listener and reaches the activity through its activity
        // field.
        activity.findViewById(R.id.ao_go_click_fl).setOnClickListener(new GoClickListener(this));
    }
}
