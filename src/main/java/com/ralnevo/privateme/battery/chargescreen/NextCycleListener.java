/*
 * When the fourth bubble starts, builds the first bubble's animator for the next property index
 * and schedules it 700 ms later, which closes the four-bubble loop.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.business.TaskRunner;

final class NextCycleListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;
    final int bubbleIndex;

    NextCycleListener(ChargingBubbleAnimator owner, int bubbleIndex) {
        this.owner = owner;
        this.bubbleIndex = bubbleIndex;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        int nextIndex = bubbleIndex + 1;
        // Wrap around after the eighth cycle
        if (nextIndex >= 8) {
            nextIndex = 0;
        }
        // Index 7 becomes 0 here. The new animator carries RestartCycleListener, so the chain
        // continues with this same index.
        owner.firstAnimator = owner.createBubbleAnimator(nextIndex);
        owner.firstAnimator.addListener(new RestartCycleListener(owner, nextIndex));
        TaskRunner.getMainHandler().postDelayed(new StartFirstBubbleTask(owner), 700);
    }
}
