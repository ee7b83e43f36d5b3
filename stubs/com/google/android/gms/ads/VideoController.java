// Stand-in for the AdMob SDK (com.google.android.gms.ads.VideoController): the stand-in serves no
// video ads, so an ad never has video content.
package com.google.android.gms.ads;

public final class VideoController {

    public VideoController() {
    }

    public boolean hasVideoContent() {
        return false;
    }
}
