/*
 * Animator listener for the knob rotation from -180 to 0 degrees. It blocks further toggles while
 * running and then sets the icons to the enabled look.
 */
package com.ralnevo.privateme.business.intruder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.R;

final class SwitcherCloseListener extends AnimatorListenerAdapter {
    final IntrMainAdapter.MainViewHolder holder;
    final IntrMainAdapter adapter;

    SwitcherCloseListener(IntrMainAdapter adapter, IntrMainAdapter.MainViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Set on start, so taps between start() and this callback are not blocked by the guard.
        adapter.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // This icon pair matches what onBindViewHolder draws when IntruderHelper.isEnabled() is
        // true.
        holder.swicherLeft.setImageResource(R.mipmap.ic_intr_swicher_close);
        holder.swicherRight.setImageResource(R.mipmap.ic_intr_swicher_open);
        adapter.animating = false;
    }
}
