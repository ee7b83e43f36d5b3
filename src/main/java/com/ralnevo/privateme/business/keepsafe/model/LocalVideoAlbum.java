/*
 * Album of videos that takes its cover URI from coverPath first, then from the video given to
 * setCover, else null; hasCover reports only whether such a video was set.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.text.TextUtils;

public class LocalVideoAlbum extends LocalAlbum {

    private LocalVideo coverVideo;

    public LocalVideoAlbum(int bucketId, String bucketName) {
        super(bucketId, bucketName);
    }

    public final boolean hasCover() {
        return coverVideo != null;
    }

    public final void setCover(LocalVideo file) {
        coverVideo = file;
    }

    public final String getCoverUri() {
        String coverUri = null;
        if (!TextUtils.isEmpty(coverPath)) {
            coverUri = super.getCoverUri();
        } else if (coverVideo != null) {
            coverUri = coverVideo.getUri();
        }
        return coverUri;
    }
}
