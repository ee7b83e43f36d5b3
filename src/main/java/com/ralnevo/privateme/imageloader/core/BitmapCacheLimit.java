package com.ralnevo.privateme.imageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Limits the size of the bitmaps that go into the memory cache: a decoded bitmap whose longer side
 * is larger than the limit (in pixels) is scaled down to it, keeping its aspect ratio.
 */
public class BitmapCacheLimit implements BitmapProcessor {
    private final int maxSide;

    public BitmapCacheLimit(int maxSide) {
        this.maxSide = maxSide;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        // A limit of zero or below turns scaling off.
        if (bitmap == null || maxSide <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= maxSide) {
            return bitmap;
        }
        // Example: 4000x3000 with a limit of 1000 gives scale 0.25 and a 1000x750 bitmap.
        float scale = (float) maxSide / longer;
        // Each side is at least 1 pixel, so a thin 5000x1 image is not rounded to a height of 0.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
