/*
 * Ease-out quintic interpolation computing (f-1)^5 + 1, so motion starts fast and settles gently.
 */
package com.ralnevo.privateme.browser.ui;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
    implements Interpolator
{

    @Override
    public final float getInterpolation(float f)
    {
        f -= 1.0F;
        // Example: input 0.5 gives 1 - 0.03125 = 0.96875, while 0 maps to 0 and 1 maps to 1.
        return f * (f * f * f * f) + 1.0F;
    }

}
