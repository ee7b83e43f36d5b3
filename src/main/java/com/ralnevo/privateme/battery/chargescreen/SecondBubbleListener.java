/*
 * When the second bubble starts, builds the third bubble's animator at the same property index.
 * That animator moves from 4, 46 dp to 185, 48 dp with both control points 150 dp across, and
 * scales from 0 to 0.5. It is linked to ThirdBubbleListener and started by StartThirdBubbleTask
 * 700 ms later.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DensityUtils;

final class SecondBubbleListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;
    /**
     * Property index passed on unchanged, since only NextCycleListener advances it.
     */
    final int bubbleIndex;

    SecondBubbleListener(ChargingBubbleAnimator owner, int bubbleIndex) {
        this.owner = owner;
        this.bubbleIndex = bubbleIndex;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        float startX = DensityUtils.dpToPx(owner.context, 4.0f);
        float startY = DensityUtils.dpToPx(owner.context, 46.0f);
        float control1X = DensityUtils.dpToPx(owner.context, 150.0f);
        float control1Y = DensityUtils.dpToPx(owner.context, 81.0f);
        float control2X = DensityUtils.dpToPx(owner.context, 150.0f);
        float control2Y = DensityUtils.dpToPx(owner.context, 79.0f);
        float endX = DensityUtils.dpToPx(owner.context, 185.0f);
        float endY = DensityUtils.dpToPx(owner.context, 48.0f);
        // Stored in owner.thirdAnimator before posting, since StartThirdBubbleTask reads that
        // field when it runs, and stop() ends it while it is current.
        owner.thirdAnimator = owner.buildBubbleAnimation(owner.thirdBubbleView, owner.thirdBubbleView.getScaleProperty(bubbleIndex), owner.thirdBubbleView.getAlphaProperty(bubbleIndex), owner.thirdBubbleView.getSetCoordinateMethod(bubbleIndex), owner.thirdBubbleView.getSetAlphaMethod(bubbleIndex), startX, startY, control1X, control1Y, control2X, control2Y, endX, endY, 0.0f, 0.5f);
        owner.thirdAnimator.addListener(new ThirdBubbleListener(owner, bubbleIndex));
        TaskRunner.getMainHandler().postDelayed(new StartThirdBubbleTask(owner), 700);
    }
}
