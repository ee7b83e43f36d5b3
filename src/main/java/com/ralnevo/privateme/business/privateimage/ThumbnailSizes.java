/*
 * Builds square target sizes for the image loader from dimension resources: one for album
 * thumbnails and one for website previews.
 */
package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public final class ThumbnailSizes {
    public static ImageSize albumThumbnailSize() {
        // getDimensionPixelSize turns the dimen into whole pixels for the screen, and that one
        // value is used as both width and height.
        int i = PrivateApp.getContext().getResources().getDimensionPixelSize(R.dimen.hide_album_image_frame_width);
        return new ImageSize(i, i);
    }

    public static ImageSize websitePreviewSize() {
        int i = PrivateApp.getContext().getResources().getDimensionPixelSize(R.dimen.website_preview_size);
        return new ImageSize(i, i);
    }
}
