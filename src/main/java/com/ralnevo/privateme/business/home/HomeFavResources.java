/*
 * Holds three parallel six-entry tables for favorite slots: background drawables, shadow images
 * and ARGB colors. It returns the entry for a slot index, falling back to the first entry when the
 * index is past the end.
 */
package com.ralnevo.privateme.business.home;

import android.graphics.Color;

import com.ralnevo.privateme.R;

public final class HomeFavResources {

    /**
     * The three arrays share indexes, so a slot's background, shadow and color come from the same
     * position. Keep the arrays the same length.
     */
    public static final int[] favBgIds = {
            R.drawable.home_fav_bg_1, R.drawable.home_fav_bg_2, R.drawable.home_fav_bg_3,
            R.drawable.home_fav_bg_4, R.drawable.home_fav_bg_5, R.drawable.home_fav_bg_6
    };

    public static final int[] favShadowIds = {
            R.mipmap.ic_home_fav_shadow_1, R.mipmap.ic_home_fav_shadow_2,
            R.mipmap.ic_home_fav_shadow_3, R.mipmap.ic_home_fav_shadow_4,
            R.mipmap.ic_home_fav_shadow_5, R.mipmap.ic_home_fav_shadow_6
    };

    public static final int[] favColors = {
            Color.parseColor("#f66bcdff"), Color.parseColor("#f276a6ef"),
            Color.parseColor("#f225d65f"), Color.parseColor("#f2f4c034"),
            Color.parseColor("#f2fd9525"), Color.parseColor("#f2cc57fd")
    };

    /**
     * Returns the background drawable for the given index, or the first one if the index is too large.
     *
     * @param index position of the favorite.
     */
    public static int getFavBgId(int index) {
        // Only indexes at or past the end fall back. For example, index 6 or 9 gives entry 0,
        // while index 5 gives the last entry.
        if (index >= favBgIds.length) {
            return favBgIds[0];
        }
        return favBgIds[index];
    }

    public static int getFavShadowId(int index) {
        if (index >= favShadowIds.length) {
            return favShadowIds[0];
        }
        return favShadowIds[index];
    }

    public static int getFavColor(int index) {
        if (index >= favColors.length) {
            return favColors[0];
        }
        return favColors[index];
    }

}
