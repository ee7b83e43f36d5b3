package com.ralnevo.privateme.business.display;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in software: three passes of a box blur in each direction, which comes close
 * to a Gaussian blur.
 */
public final class BitmapBlur {

    private BitmapBlur() {
    }

    /**
     * @param source           the bitmap to blur
     * @param radius           blur radius in pixels; below 1 nothing is blurred
     * @param canReuseInBitmap true to blur source itself when it is mutable, false to blur a copy
     * @return the blurred bitmap, or null when source is null
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap;
        // Blurring in place needs a mutable ARGB_8888 bitmap. Anything else is copied to
        // ARGB_8888, so the math below always sees 8 bits per channel.
        if (canReuseInBitmap && source.isMutable() && source.getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap = source;
        } else {
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Even unblurred, the result is a copy rather than source whenever reuse was not allowed
        // or possible.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Each pass pair blurs rows from pixels into buffer, then columns back into pixels, so the
        // result always ends in pixels.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst. Pixels beyond the
     * edge repeat the edge pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Pixels averaged per output. For example, radius 2 gives 5: each channel is the sum of 5
        // values divided by 5, rounded down.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int step = horizontal ? 1 : w;
            // Running sums for the window centred on position 0. The edge pixel is counted once
            // for each position that falls before the start.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                // An unsigned shift keeps alpha in 0..255; a signed shift would go negative for
                // opaque pixels.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // Slide the window by dropping the pixel that leaves and adding the one that
                // enters, so each line costs the same whatever the radius.
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Positions before the start map to 0, positions past the end to length - 1.
     */
    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
