package com.ralnevo.privateme.business.display;

import android.content.Context;

/**
 * Display size helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp to px; the same conversion as {@link DensityUtils#dpToPx(Context, float)}.
     */
    public static int dpToPx(Context context, float dp) {
        // Delegates so both classes always convert and round the same way.
        return DensityUtils.dpToPx(context, dp);
    }
}
