/*
 * When the third bubble starts, builds the fourth bubble's animator at the same property index. It
 * scales to 0.8, the largest of the three following bubbles, and its curve is the only one ending
 * at 68 dp rather than 48 dp down. NextCycleListener is attached to begin the next cycle, and
 * StartFourthBubbleTask is posted 700 ms later.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DensityUtils;

final class ThirdBubbleListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;
    /**
     * Property index of this cycle, 0 to 7.
     */
    final int bubbleIndex;

    ThirdBubbleListener(ChargingBubbleAnimator owner, int bubbleIndex) {
        this.owner = owner;
        this.bubbleIndex = bubbleIndex;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        float startX = DensityUtils.dpToPx(owner.context, 5.0f);
        float startY = DensityUtils.dpToPx(owner.context, 52.0f);
        float control1X = DensityUtils.dpToPx(owner.context, 107.0f);
        float control1Y = DensityUtils.dpToPx(owner.context, 7.0f);
        float control2X = DensityUtils.dpToPx(owner.context, 160.0f);
        float control2Y = DensityUtils.dpToPx(owner.context, 11.0f);
        float endX = DensityUtils.dpToPx(owner.context, 185.0f);
        float endY = DensityUtils.dpToPx(owner.context, 68.0f);
        owner.fourthAnimator = owner.buildBubbleAnimation(owner.fourthBubbleView, owner.fourthBubbleView.getScaleProperty(bubbleIndex), owner.fourthBubbleView.getAlphaProperty(bubbleIndex), owner.fourthBubbleView.getSetCoordinateMethod(bubbleIndex), owner.fourthBubbleView.getSetAlphaMethod(bubbleIndex), startX, startY, control1X, control1Y, control2X, control2Y, endX, endY, 0.0f, 0.8f);
        // NextCycleListener fires when this animator starts, so the next cycle's first bubble
        // begins 700 ms after the fourth starts, not after it finishes.
        owner.fourthAnimator.addListener(new NextCycleListener(owner, bubbleIndex));
        TaskRunner.getMainHandler().postDelayed(new StartFourthBubbleTask(owner), 700);
    }
}
