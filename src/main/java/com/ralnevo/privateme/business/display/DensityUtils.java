package com.ralnevo.privateme.business.display;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds up from the half. For example, 3 dp at density 1.5 is
        // 4.5 + 0.5 = 5 px, and 10 dp gives 15 px.
        return (int) (dp * density + 0.5f);
    }
}
