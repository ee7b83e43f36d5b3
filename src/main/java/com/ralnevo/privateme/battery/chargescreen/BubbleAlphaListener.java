/*
 * Ties a bubble's alpha and path motion to its scale animation. When scaling starts, the bubble's
 * alpha is set to 0.5 through a reflected setter, and when scaling ends the path animator is
 * forced to finish.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.ralnevo.privateme.battery.view.ChargingBubbleView;

import java.lang.reflect.Method;

final class BubbleAlphaListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;
    final Method alphaSetter;
    final ChargingBubbleView bubble;
    final ValueAnimator pathAnimator;

    BubbleAlphaListener(ChargingBubbleAnimator chargingBubbleAnimator, Method alphaSetter, ChargingBubbleView bubble, ValueAnimator pathAnimator) {
        this.owner = chargingBubbleAnimator;
        this.alphaSetter = alphaSetter;
        this.bubble = bubble;
        this.pathAnimator = pathAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        try {
            // The fade animator waits 4733 ms before running from 0.5, so this gives the bubble
            // that alpha from the start; a failing call is printed and skipped.
            alphaSetter.invoke(bubble, 0.5f);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Scale runs 5300 ms and the path animator 10600 ms, so this cuts the path off at fraction
        // 0.5, the point after which BubblePathListener stops moving the bubble.
        pathAnimator.end();
    }
}
