/*
 * On each later start of the first bubble, builds the second bubble's animator at this cycle's
 * property index, scaling from 0 to 0.3. It chains SecondBubbleListener with the same index and
 * posts the start 700 ms later. Apart from the index, it repeats what InitialBubbleListener does
 * for the first cycle.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DensityUtils;

final class RestartCycleListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;
    /**
     * Property index of the current cycle, 0 to 7, chosen by NextCycleListener.
     */
    final int bubbleIndex;

    RestartCycleListener(ChargingBubbleAnimator owner, int bubbleIndex) {
        this.owner = owner;
        this.bubbleIndex = bubbleIndex;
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
        owner.secondAnimator = owner.buildBubbleAnimation(owner.secondBubbleView, owner.secondBubbleView.getScaleProperty(bubbleIndex), owner.secondBubbleView.getAlphaProperty(bubbleIndex), owner.secondBubbleView.getSetCoordinateMethod(bubbleIndex), owner.secondBubbleView.getSetAlphaMethod(bubbleIndex), startX, startY, control1X, control1Y, control2X, control2Y, endX, endY, 0.0f, 0.3f);
        owner.secondAnimator.addListener(new SecondBubbleListener(owner, bubbleIndex));
        // With these 700 ms posts, a cycle's four bubbles start at 0, 700, 1400 and 2100 ms, and
        // the next cycle's first bubble starts at 2800 ms.
        TaskRunner.getMainHandler().postDelayed(new StartSecondBubbleTask(owner), 700);
    }
}
