package com.ralnevo.privateme.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.ralnevo.privateme.imageloader.core.BitmapCacheLimit;

/**
 * The app's builder forms for the image loader's display options. Both builders make the
 * library's DisplayImageOptions; the app's own setter names hand on to the library's setters.
 */
public final class DisplayOptions {

    private DisplayOptions() {
    }

    public static class DisplayOptionsBuilder extends DisplayImageOptions.Builder {

        @Override
        public DisplayOptionsBuilder showImageOnLoading(int imageRes) {
            super.showImageOnLoading(imageRes);
            return this;
        }

        @Override
        public DisplayOptionsBuilder showImageForEmptyUri(int imageRes) {
            super.showImageForEmptyUri(imageRes);
            return this;
        }

        @Override
        public DisplayOptionsBuilder showImageOnFail(int imageRes) {
            super.showImageOnFail(imageRes);
            return this;
        }

        @Override
        public DisplayOptionsBuilder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
            super.resetViewBeforeLoading(resetViewBeforeLoading);
            return this;
        }

        @Override
        public DisplayOptionsBuilder cacheInMemory(boolean cacheInMemory) {
            super.cacheInMemory(cacheInMemory);
            return this;
        }

        @Override
        public DisplayOptionsBuilder cacheOnDisk(boolean cacheOnDisk) {
            super.cacheOnDisk(cacheOnDisk);
            return this;
        }

        @Override
        public DisplayOptionsBuilder considerExifParams(boolean considerExifParams) {
            super.considerExifParams(considerExifParams);
            return this;
        }

        @Override
        public DisplayOptionsBuilder imageScaleType(ImageScaleType imageScaleType) {
            super.imageScaleType(imageScaleType);
            return this;
        }

        @Override
        public DisplayOptionsBuilder bitmapConfig(Bitmap.Config bitmapConfig) {
            super.bitmapConfig(bitmapConfig);
            return this;
        }

        @Override
        public DisplayOptionsBuilder displayer(BitmapDisplayer displayer) {
            super.displayer(displayer);
            return this;
        }

        /** Image shown while the image loads. */
        public DisplayOptionsBuilder stubImage(int imageRes) {
            return showImageOnLoading(imageRes);
        }

        /** Image shown when the uri is empty. */
        public DisplayOptionsBuilder emptyUriImage(int imageRes) {
            return showImageForEmptyUri(imageRes);
        }

        /** Image shown when loading or decoding fails. */
        public DisplayOptionsBuilder failImage(int imageRes) {
            return showImageOnFail(imageRes);
        }

        public DisplayOptionsBuilder considerExif(boolean considerExifParams) {
            return considerExifParams(considerExifParams);
        }

        public DisplayOptionsBuilder scaleType(ImageScaleType imageScaleType) {
            return imageScaleType(imageScaleType);
        }

        /** Bitmaps are brought within the limit before they go into the memory cache. */
        public DisplayOptionsBuilder cacheLimit(BitmapCacheLimit limit) {
            super.preProcessor(limit);
            return this;
        }
    }

    /** The same builder under its shorter name. */
    public static class Builder extends DisplayOptionsBuilder {
    }
}
