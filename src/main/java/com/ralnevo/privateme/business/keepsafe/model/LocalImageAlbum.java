/*
 * Album of images whose cover URI comes from coverPath when it is set, otherwise from the image
 * passed to setCover, and is null when neither is there.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.text.TextUtils;

public class LocalImageAlbum extends LocalAlbum {

    private LocalImage coverImage;

    public LocalImageAlbum(int bucketId, String bucketName) {
        super(bucketId, bucketName);
    }

    public final void setCover(LocalImage file) {
        this.coverImage = file;
    }

    public final String getCoverUri() {
        String coverUri = null;
        if (!TextUtils.isEmpty(coverPath)) {
            coverUri = super.getCoverUri();
        } else if (coverImage != null) {
            coverUri = coverImage.getUri();
        }
        return coverUri;
    }
}
