// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAppInstallAdView): the view
// an app install ad is shown in, with its registered asset views (see NativeAdView).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View imageView;
    private MediaView mediaView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        registerAsset(headlineView, view);
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        registerAsset(bodyView, view);
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        registerAsset(callToActionView, view);
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        registerAsset(iconView, view);
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setImageView(View view) {
        registerAsset(imageView, view);
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    /**
     * The media view stays an empty frame in this stub, whereas AdMob fills the registered media
     * view with the ad's main image or video.
     */
    public void setMediaView(MediaView view) {
        registerAsset(mediaView, view);
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }
}
