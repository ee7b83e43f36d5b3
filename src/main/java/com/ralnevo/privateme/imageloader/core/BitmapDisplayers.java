package com.ralnevo.privateme.imageloader.core;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows the loaded bitmap with rounded corners of the given radius in pixels.
 */
public class BitmapDisplayers extends RoundedBitmapDisplayer {

    public BitmapDisplayers(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
