/*
 * Ease-out interpolator computing (f - 1)^5 + 1; e.g. 0.5 gives -0.03125 + 1 = 0.96875.
 */
package com.ralnevo.privateme.business.privateimage;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator
{
	@Override
	public final float getInterpolation(float f)
	{
		f -= 1.0F;
		return f * (f * f * f * f) + 1.0F;
	}
}
