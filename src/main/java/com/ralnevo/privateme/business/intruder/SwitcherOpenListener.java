/*
 * Animator listener for the knob rotation from 0 to -180 degrees. It blocks further toggles while
 * running and then sets the icons to the disabled look.
 */
package com.ralnevo.privateme.business.intruder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.R;

final class SwitcherOpenListener extends AnimatorListenerAdapter {
    final IntrMainAdapter.MainViewHolder holder;
    final IntrMainAdapter adapter;

    SwitcherOpenListener(IntrMainAdapter adapter, IntrMainAdapter.MainViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Cleared in onAnimationEnd; a cancel also reaches onAnimationEnd, so the guard does not
        // stay set.
        adapter.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // This icon pair matches what onBindViewHolder draws when IntruderHelper.isEnabled() is
        // false.
        holder.swicherLeft.setImageResource(R.mipmap.ic_intr_swicher_close_on);
        holder.swicherRight.setImageResource(R.mipmap.ic_intr_swicher_close);
        adapter.animating = false;
    }
}
