// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAd): the base of the stand-in
// native ads. It holds the AdListener that a click on a bound ad view is reported to.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAd {

    private AdListener clickListener;
    private boolean destroyed;

    protected NativeAd(AdListener clickListener) {
        this.clickListener = clickListener;
    }

    /** An image asset; the stand-in's are plain single-colour drawables. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    static final class ColorImage extends Image {
        private final int color;

        ColorImage(int color) {
            this.color = color;
        }

        @Override
        public Drawable getDrawable() {
            return new ColorDrawable(color);
        }

        /**
         * Always null here; an AdMob image asset gives its image URI.
         */
        @Override
        public Uri getUri() {
            return null;
        }

        @Override
        public double getScale() {
            return 1.0;
        }
    }

    static List<Image> bannerImages() {
        List<Image> images = new ArrayList<>();
        images.add(new ColorImage(Color.rgb(0x90, 0xA4, 0xAE)));
        return images;
    }

    static Image iconImage() {
        return new ColorImage(Color.rgb(0xFF, 0xA3, 0x00));
    }

    /** Called by NativeAdView when one of its asset views is clicked. */
    final void performClick() {
        if (!destroyed && clickListener != null) {
            clickListener.onAdOpened();
            clickListener.onAdLeftApplication();
        }
    }

    final void markDestroyed() {
        destroyed = true;
        clickListener = null;
    }
}
