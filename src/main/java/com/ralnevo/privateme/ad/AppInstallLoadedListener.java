/*
 * Turns a loaded app-install native ad into a filled NativeAppInstallAdView, picking one of three
 * layouts by owner.type. Each branch looks up the layout's views and registers them as headline,
 * body and call-to-action assets. It shows either the MediaView for video content or the first
 * static image, sets the texts, binds the ad and hands the view to owner.listener through
 * onAdResult. The ad and view go into owner.nativeAd and owner.adView, which
 * AdmobNativeAd.clearListener later reads to detach the media view and destroy the ad.
 */
package com.ralnevo.privateme.ad;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.List;

/**
 * Registered through AdLoader.Builder.forAppInstallAd in AdmobNativeAd.onLoad, and it reads and
 * writes the owner's package-private fields directly.
 */
final class AppInstallLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final AdmobNativeAd owner;

    AppInstallLoadedListener(AdmobNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        // Cleared before the listener check, so a result that arrives after clearListener still
        // lets the next onLoad run.
        owner.loading = false;

        if (owner.listener == null)
            return;

        // Stored before the type is checked. For a type outside the three branches the ad is still
        // kept for clearListener to destroy, but no view is built and the listener is not called.
        owner.nativeAd = nativeAppInstallAd;
        NativeAppInstallAdView installed_view = null;
        if (owner.type == AdConfig.AdType.APP_LOADING_BANNER) {
            // Inflated with a null parent, so the view stays detached until the receiver of
            // onAdResult adds it to a layout.
            installed_view = (NativeAppInstallAdView) LayoutInflater.from(PrivateApp.getContext())
                    .inflate(R.layout.admob_loading_install, null);

            VideoController controller = nativeAppInstallAd.getVideoController();
            ImageView imageView = (ImageView) installed_view
                    .findViewById(R.id.admob_loading_image_iv);
            ImageView iconView = (ImageView) installed_view
                    .findViewById(R.id.admob_loading_ad_icon_iv);
            MediaView mediaView = (MediaView) installed_view.findViewById
                    (R.id.admob_loading_media);
            TextView title = (TextView) installed_view.findViewById(R.id
                    .admob_loading_ad_title_tv);
            TextView summary = (TextView) installed_view.findViewById(R.id
                    .admob_loading_ad_desc_tv);
            TextView actionTv = (TextView) installed_view.findViewById(R.id
                    .admob_loading_ad_install_btn);
            View action = installed_view.findViewById(R.id
                    .admob_loading_ad_click_rl);

            installed_view.setHeadlineView(title);
            installed_view.setBodyView(summary);
            // The whole click container is registered as the call-to-action asset, not the
            // actionTv text inside it, so taps anywhere in that area belong to the call to action.
            installed_view.setCallToActionView(action);

            // Only one of MediaView and ImageView is registered and visible. Video content goes to
            // the MediaView and hides the image, while static ads register the ImageView and hide
            // the MediaView.
            if (controller.hasVideoContent()) {
                installed_view.setMediaView(mediaView);
                imageView.setVisibility(View.GONE);
            } else {
                installed_view.setImageView(imageView);
                mediaView.setVisibility(View.GONE);

                List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                // With no images the registered ImageView keeps the layout's own content, and only
                // the first image is shown when there are several.
                if (images.size() > 0) {
                    ((ImageView) installed_view.getImageView())
                            .setImageDrawable(images.get(0).getDrawable());
                }
            }

            NativeAd.Image i = nativeAppInstallAd.getIcon();
            // The icon view is registered only when the ad supplies an icon with a drawable;
            // otherwise it stays unregistered.
            if (i != null) {
                Drawable d = i.getDrawable();
                if (d != null) {
                    installed_view.setIconView(iconView);
                    iconView.setImageDrawable(d);
                }
            }

            title.setText(nativeAppInstallAd.getHeadline());
            summary.setText(nativeAppInstallAd.getBody());
            actionTv.setText(nativeAppInstallAd.getCallToAction());

            // Binding comes after every asset view is registered and filled, so the SDK sees the
            // finished view.
            installed_view.setNativeAd(nativeAppInstallAd);
            owner.listener.onAdResult(true, null, installed_view);
            // Stored after the listener gets the view, and clearListener later uses it to clear
            // the MediaView of a video ad before destroying the ad.
            owner.adView = installed_view;
        } else if (owner.type == AdConfig.AdType.OPT_BANNER) {
            installed_view = (NativeAppInstallAdView) LayoutInflater.from(PrivateApp.getContext())
                    .inflate(R.layout.admob_opt_install, null);
            VideoController controllerOpt = nativeAppInstallAd.getVideoController();
            ImageView imageViewOpt = (ImageView) installed_view
                    .findViewById(R.id.admob_opt_banner_iv);
            MediaView mediaViewOpt = (MediaView)
                    installed_view.findViewById(R.id.admob_opt_media);
            TextView titleOpt = (TextView) installed_view.findViewById
                    (R.id
                            .admob_opt_title_tv);
            TextView summaryOpt = (TextView)
                    installed_view.findViewById(R.id.admob_opt_mummary_tv);
            TextView actionOpt = (TextView) installed_view.findViewById(R.id
                    .admob_opt_contentad_action);
            // As in the loading branch, the outer action container rather than actionOpt is
            // registered as the call to action.
            View action = installed_view.findViewById(R.id
                    .admob_opt_action);
            installed_view.setHeadlineView(titleOpt);
            installed_view.setBodyView(summaryOpt);
            installed_view.setCallToActionView(action);

            if (controllerOpt.hasVideoContent()) {
                installed_view.setMediaView(mediaViewOpt);
                imageViewOpt.setVisibility(View.GONE);
            } else {
                installed_view.setImageView(imageViewOpt);
                mediaViewOpt.setVisibility(View.GONE);

                List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                if (images.size() > 0) {
                    ((ImageView) installed_view.getImageView()).setImageDrawable(images.get(0)
                            .getDrawable());
                }
            }

            titleOpt.setText(nativeAppInstallAd.getHeadline());
            summaryOpt.setText(nativeAppInstallAd.getBody());
            actionOpt.setText(nativeAppInstallAd.getCallToAction());

            installed_view.setNativeAd(nativeAppInstallAd);
            owner.listener.onAdResult(true, null, installed_view);
            owner.adView = installed_view;
        } else if (owner.type == AdConfig.AdType.BOOST_BANNER) {
            installed_view = (NativeAppInstallAdView) LayoutInflater.from(PrivateApp.getContext())
                    .inflate(R.layout.admob_boost_install, null);

            VideoController controller = nativeAppInstallAd.getVideoController();
            ImageView imageView = (ImageView) installed_view.findViewById(R.id
                    .admob_speed_banner_iv);
            ImageView iconView = (ImageView) installed_view.findViewById(R.id
                    .admob_speed_ad_icon_iv);
            MediaView mediaView = (MediaView) installed_view.findViewById
                    (R.id.admob_speed_media);
            TextView title = (TextView) installed_view.findViewById(R.id
                    .admob_speed_ad_title_tv);
            TextView summary = (TextView) installed_view.findViewById(R.id
                    .admob_speed_ad_desc);
            TextView actionTv = (TextView) installed_view.findViewById(R.id
                    .admob_speed_ad_install_btn);

            installed_view.setHeadlineView(title);
            installed_view.setBodyView(summary);
            installed_view.setCallToActionView(actionTv);

            if (controller.hasVideoContent()) {
                installed_view.setMediaView(mediaView);
                imageView.setVisibility(View.GONE);
            } else {
                installed_view.setImageView(imageView);
                mediaView.setVisibility(View.GONE);

                List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                if (images.size() > 0) {
                    ((ImageView) installed_view.getImageView())
                            .setImageDrawable(images.get(0).getDrawable());
                }
            }

            NativeAd.Image i = nativeAppInstallAd.getIcon();
            if (i != null) {
                Drawable d = i.getDrawable();
                if (d != null) {
                    installed_view.setIconView(iconView);
                    iconView.setImageDrawable(d);
                }
            }

            title.setText(nativeAppInstallAd.getHeadline());
            summary.setText(nativeAppInstallAd.getBody());
            actionTv.setText(nativeAppInstallAd.getCallToAction());

            installed_view.setNativeAd(nativeAppInstallAd);
            owner.listener.onAdResult(true, null, installed_view);
            owner.adView = installed_view;
        }

        // Reached for every type, including one that no branch handles, but skipped by the early
        // return when the listener is null.
        Logger.debug("AdmobNativeAd", "loaded: install " + owner.type);
    }
}
