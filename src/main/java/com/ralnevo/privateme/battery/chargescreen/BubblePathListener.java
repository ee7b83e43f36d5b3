/*
 * On each frame of a path animator, turns the animated fraction into a distance along a cubic
 * path. It then passes that point to a coordinate setter invoked by reflection on the bubble. A
 * setter error is printed and that frame is skipped.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.ralnevo.privateme.battery.view.ChargingBubbleView;

import java.lang.reflect.Method;

final class BubblePathListener implements ValueAnimator.AnimatorUpdateListener {
    final ChargingBubbleAnimator owner;
    final Path path;
    final Method coordinateSetter;
    final ChargingBubbleView bubble;
    /**
     * Reused on every frame to receive the x and y written by getPosTan.
     */
    float[] position;

    BubblePathListener(ChargingBubbleAnimator chargingBubbleAnimator, Path path, Method coordinateSetter, ChargingBubbleView bubble) {
        this.owner = chargingBubbleAnimator;
        this.path = path;
        this.coordinateSetter = coordinateSetter;
        this.bubble = bubble;
        position = new float[2];
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Only the first half of the animation moves the bubble along the path
        if (!(fraction > 0.5f)) {
            // With forceClosed true, the measured length includes the straight line back to the
            // start point. At fraction 0.25, the bubble sits a quarter of that length along.
            PathMeasure pathMeasure = new PathMeasure(path, true);
            pathMeasure.getPosTan(pathMeasure.getLength() * fraction, position, null);
            try {
                coordinateSetter.invoke(bubble, Float.valueOf(position[0]), Float.valueOf(position[1]));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
