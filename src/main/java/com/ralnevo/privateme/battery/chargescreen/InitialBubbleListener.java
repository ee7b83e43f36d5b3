/*
 * Handles the first cycle's start of the first bubble. It builds the second bubble's animator at
 * property index 0, which grows to scale 0.3 along its own curve. It links that animator to
 * SecondBubbleListener and schedules its start 700 ms later on the main handler.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DensityUtils;

final class InitialBubbleListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;

    InitialBubbleListener(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        float startX = DensityUtils.dpToPx(owner.context, 5.0f);
        float startY = DensityUtils.dpToPx(owner.context, 52.0f);
        float control1X = DensityUtils.dpToPx(owner.context, 55.0f);
        float control1Y = DensityUtils.dpToPx(owner.context, 17.0f);
        float control2X = DensityUtils.dpToPx(owner.context, 152.0f);
        float control2Y = DensityUtils.dpToPx(owner.context, 91.0f);
        float endX = DensityUtils.dpToPx(owner.context, 185.0f);
        float endY = DensityUtils.dpToPx(owner.context, 48.0f);
        // Stored in the owner so StartSecondBubbleTask can start it and stop() can end it. If
        // stop() runs during the 700 ms wait, the task skips it.
        owner.secondAnimator = owner.buildBubbleAnimation(owner.secondBubbleView, owner.secondBubbleView.getScaleProperty(0), owner.secondBubbleView.getAlphaProperty(0), owner.secondBubbleView.getSetCoordinateMethod(0), owner.secondBubbleView.getSetAlphaMethod(0), startX, startY, control1X, control1Y, control2X, control2Y, endX, endY, 0.0f, 0.3f);
        owner.secondAnimator.addListener(new SecondBubbleListener(owner, 0));
        TaskRunner.getMainHandler().postDelayed(new StartSecondBubbleTask(owner), 700);
    }
}
