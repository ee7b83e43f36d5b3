/*
 * Animator update listener that passes each animated Integer value to the home activity as a
 * scroll offset, with true as the second argument.
 */
package com.ralnevo.privateme.browser.component;

import android.animation.ValueAnimator;

final class BrowserHomeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final BrowserHomeActivity activity;

    BrowserHomeAnimationListener(BrowserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object value = valueAnimator.getAnimatedValue();
        // Values that are null or not an Integer are ignored, so only an int-valued animator moves
        // the offset.
        if (value != null && Integer.class.isInstance(value)) {
            activity.applyScrollOffset(((Integer) value).intValue(), true);
        }
    }
}
