/*
 * Drives a looping animation of four bubble views. start() launches the first bubble. Each
 * bubble's start listener builds the next bubble's animator and posts its start 700 ms later, and
 * the fourth hands back to the first with the next property index, 0 to 7. Those listeners and
 * posted tasks share the animator fields and the cancelled flag, and replace the fields every
 * cycle. stop() raises the flag, then ends and cancels the current animators.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.battery.view.ChargingBubbleView;
import com.ralnevo.privateme.business.display.DensityUtils;

import java.lang.reflect.Method;

public final class ChargingBubbleAnimator {
    private ChargingBubbleView firstBubbleView;
    ChargingBubbleView secondBubbleView;
    ChargingBubbleView thirdBubbleView;
    ChargingBubbleView fourthBubbleView;
    /**
     * Checked by each posted start task; set by stop() and cleared by start().
     */
    boolean cancelled;
    Context context;
    /**
     * Replaced by the listener chain every cycle; the other three stay null until their bubble
     * first starts.
     */
    Animator firstAnimator;
    Animator secondAnimator;
    Animator thirdAnimator;
    Animator fourthAnimator;
    private boolean started;

    /**
     * The view must hold all four bubble ids, because no method checks the bubble fields for null.
     */
    public ChargingBubbleAnimator(View activityBatteryView) {
        firstBubbleView = (ChargingBubbleView) activityBatteryView.findViewById(R.id.csp_bubble_view_1);
        secondBubbleView = (ChargingBubbleView) activityBatteryView.findViewById(R.id.csp_bubble_view_2);
        thirdBubbleView = (ChargingBubbleView) activityBatteryView.findViewById(R.id.csp_bubble_view_3);
        fourthBubbleView = (ChargingBubbleView) activityBatteryView.findViewById(R.id.csp_bubble_view_4);
        context = PrivateApp.getContext();
    }

    public final void updateBatteryLevel(int level) {
        firstBubbleView.setBatteryLevel(level);
        secondBubbleView.setBatteryLevel(level);
        thirdBubbleView.setBatteryLevel(level);
        fourthBubbleView.setBatteryLevel(level);
    }

    public final void start() {
        if (!started) {
            firstAnimator = createBubbleAnimator(0);
            firstAnimator.addListener(new InitialBubbleListener(ChargingBubbleAnimator.this));
            firstAnimator.start();
            // Cleared after starting because the chained start tasks read it only when they run,
            // at least 700 ms later.
            cancelled = false;
            started = true;
        }
    }

    /**
     * Builds the first bubble at property index 0 to 7. It grows to scale 1.0, above the 0.3, 0.5
     * and 0.8 used for the other three.
     */
    final Animator createBubbleAnimator(int index) {
        float startX = DensityUtils.dpToPx(context, 3.0f);
        float startY = DensityUtils.dpToPx(context, 50.0f);
        float control1X = DensityUtils.dpToPx(context, 22.0f);
        float control1Y = DensityUtils.dpToPx(context, 47.0f);
        float control2X = DensityUtils.dpToPx(context, 133.0f);
        float control2Y = DensityUtils.dpToPx(context, 2.0f);
        float endX = DensityUtils.dpToPx(context, 185.0f);
        float endY = DensityUtils.dpToPx(context, 48.0f);
        return buildBubbleAnimation(firstBubbleView, firstBubbleView.getScaleProperty(index), firstBubbleView.getAlphaProperty(index), firstBubbleView.getSetCoordinateMethod(index), firstBubbleView.getSetAlphaMethod(index), startX, startY, control1X, control1Y, control2X, control2Y, endX, endY, 0.0f, 1.0f);
    }

    /**
     * Plays three animators together on one view: the path move, a scale from 0 to endScale over
     * 5300 ms, and an alpha fade from 0.5 to 0 between 4733 and 5309 ms.
     */
    final Animator buildBubbleAnimation(ChargingBubbleView view, String scaleProp, String alphaProp, Method coordMethod, Method alphaMethod, float startX, float startY, float control1X, float control1Y, float control2X, float control2Y, float endX, float endY, float startScale, float endScale) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.cubicTo(control1X, control1Y, control2X, control2Y, endX, endY);
        // BubblePathListener reads only the animated fraction of these 10600 ms, so the 0 to 0.1
        // values do not move the bubble.
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0.0f, 0.1f);
        pathAnimator.addUpdateListener(new BubblePathListener(ChargingBubbleAnimator.this, path, coordMethod, view));
        pathAnimator.setDuration(10600);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, alphaProp, 0.5f, 0.0f);
        alphaAnimator.setDuration(576);
        alphaAnimator.setStartDelay(4733);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, scaleProp, 0.0f, endScale);
        scaleAnimator.setDuration(5300);
        scaleAnimator.addListener(new BubbleAlphaListener(ChargingBubbleAnimator.this, alphaMethod, view, pathAnimator));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pathAnimator, scaleAnimator, alphaAnimator);
        return animatorSet;
    }

    public final void stop() {
        // Set first, even when not started, so start tasks still pending on the handler find it
        // set and skip.
        cancelled = true;
        if (started) {
            started = false;
            cancelAnimator(firstAnimator);
            cancelAnimator(secondAnimator);
            cancelAnimator(thirdAnimator);
            cancelAnimator(fourthAnimator);
        }
    }

    /**
     * Calls end() and then cancel(), ignoring any exception from either. Null animators, not yet
     * built, are skipped.
     */
    private static void cancelAnimator(Animator animator) {
        if (animator != null) {
            try {
                animator.end();
            } catch (Throwable ignored) {
            }
            try {
                animator.cancel();
            } catch (Throwable ignored) {
            }
        }
    }
}
