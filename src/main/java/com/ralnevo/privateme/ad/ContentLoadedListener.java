/*
 * Turns a loaded content native ad into a filled NativeContentAdView, choosing a layout by
 * owner.type just as AppInstallLoadedListener does for app-install ads. Content ads here never use
 * a MediaView: the ImageView is always registered and given the first image, and the ad's logo
 * takes the icon slot. Each branch passes the view to owner.listener through onAdResult. It also
 * stores the view and the ad in owner.adView and owner.nativeAd for AdmobNativeAd.clearListener to
 * destroy later.
 */
package com.ralnevo.privateme.ad;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.List;

/**
 * Registered through AdLoader.Builder.forContentAd in AdmobNativeAd.onLoad, beside the app-install
 * listener on the same loader.
 */
final class ContentLoadedListener implements NativeContentAd.OnContentAdLoadedListener {
    final AdmobNativeAd owner;

    ContentLoadedListener(AdmobNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onContentAdLoaded(NativeContentAd nativeContentAd) {
        // Cleared before the listener check so a later onLoad is not blocked.
        owner.loading = false;

        if (owner.listener == null)
            return;

        // Kept before the type check. A type outside the three branches gets no view and no
        // onAdResult call, though the ad is still held for clearListener.
        owner.nativeAd = nativeContentAd;
        NativeContentAdView content_view = null;
        if (owner.type == AdConfig.AdType.APP_LOADING_BANNER) {
            // Inflated without a parent, so the receiver of onAdResult attaches it.
            content_view = (NativeContentAdView) LayoutInflater.from(PrivateApp.getContext())
                    .inflate(R.layout.admob_loading_content, null);

            ImageView imageView = (ImageView) content_view
                    .findViewById(R.id.admob_loading_image_iv);
            ImageView iconView = (ImageView) content_view
                    .findViewById(R.id.admob_loading_ad_icon_iv);
            TextView title = (TextView) content_view.findViewById(R.id
                    .admob_loading_ad_title_tv);
            TextView summary = (TextView) content_view.findViewById(R.id
                    .admob_loading_ad_desc_tv);
            TextView actionTv = (TextView) content_view.findViewById(R.id
                    .admob_loading_ad_install_btn);
            View action = content_view.findViewById(R.id
                    .admob_loading_ad_click_rl);
            content_view.setImageView(imageView);
            content_view.setHeadlineView(title);
            content_view.setBodyView(summary);
            // The click container, not the actionTv text, is the registered call-to-action asset.
            content_view.setCallToActionView(action);

            List<NativeAd.Image> images = nativeContentAd.getImages();
            // With no images the registered ImageView keeps the layout's content, and images
            // beyond the first are ignored.
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }

            // The logo goes into the icon ImageView, which is registered as the logo view only
            // when a drawable exists.
            NativeAd.Image i = nativeContentAd.getLogo();
            if (i != null) {
                Drawable d = i.getDrawable();
                if (d != null) {
                    content_view.setLogoView(iconView);
                    iconView.setImageDrawable(d);
                }
            }

            title.setText(nativeContentAd.getHeadline());
            summary.setText(nativeContentAd.getBody());
            actionTv.setText(nativeContentAd.getCallToAction());
            // Bound after all assets are registered and filled, then handed to the listener.
            content_view.setNativeAd(nativeContentAd);
            owner.listener.onAdResult(true, null, content_view);
            // Stored so clearListener can drop the view and destroy the content ad.
            owner.adView = content_view;
        } else if (owner.type == AdConfig.AdType.OPT_BANNER) {
            // The opt layout has neither a logo nor an icon view, so only the image and texts are
            // filled.
            content_view = (NativeContentAdView) LayoutInflater.from(PrivateApp.getContext())
                    .inflate(R.layout.admob_opt_content, null);

            ImageView imageViewOpt = (ImageView) content_view.findViewById(R.id
                    .admob_opt_banner_iv);
            TextView titleOpt = (TextView) content_view.findViewById
                    (R.id.admob_opt_title_tv);
            TextView summaryOpt = (TextView) content_view.findViewById
                    (R.id.admob_opt_mummary_tv);
            TextView actionOpt = (TextView) content_view.findViewById
                    (R.id.admob_opt_contentad_action);
            // The outer action container, not actionOpt, becomes the call to action, matching the
            // loading branch.
            View action = content_view.findViewById(R.id
                    .admob_opt_action);

            content_view.setImageView(imageViewOpt);
            content_view.setHeadlineView(titleOpt);
            content_view.setBodyView(summaryOpt);
            content_view.setCallToActionView(action);

            List<NativeAd.Image> images = nativeContentAd.getImages();
            if (images.size() > 0) {
                imageViewOpt.setImageDrawable(images.get(0).getDrawable());
            }

            titleOpt.setText(nativeContentAd.getHeadline());
            summaryOpt.setText(nativeContentAd.getBody());
            actionOpt.setText(nativeContentAd.getCallToAction());
            content_view.setNativeAd(nativeContentAd);
            owner.listener.onAdResult(true, null, content_view);
            owner.adView = content_view;
        } else if (owner.type == AdConfig.AdType.BOOST_BANNER) {
            content_view = (NativeContentAdView) LayoutInflater.from(PrivateApp.getContext())
                    .inflate(R.layout.admob_boost_content, null);
            ImageView imageView = (ImageView) content_view
                    .findViewById(R.id.admob_speed_banner_iv);
            ImageView iconView = (ImageView) content_view
                    .findViewById(R.id.admob_speed_ad_icon_iv);
            TextView title = (TextView) content_view.findViewById(R.id
                    .admob_speed_ad_title_tv);
            TextView summary = (TextView) content_view.findViewById(R.id
                    .admob_speed_ad_desc);
            TextView actionTv = (TextView) content_view.findViewById(R.id
                    .admob_speed_ad_install_btn);
            content_view.setImageView(imageView);
            content_view.setHeadlineView(title);
            content_view.setBodyView(summary);
            // Here actionTv itself is the call-to-action view, as this layout looks up no separate
            // click container.
            content_view.setCallToActionView(actionTv);

            List<NativeAd.Image> images = nativeContentAd.getImages();
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }

            // Same logo handling as the loading branch, using the boost layout's icon view.
            NativeAd.Image i = nativeContentAd.getLogo();
            if (i != null) {
                Drawable d = i.getDrawable();
                if (d != null) {
                    content_view.setLogoView(iconView);
                    iconView.setImageDrawable(d);
                }
            }
            title.setText(nativeContentAd.getHeadline());
            summary.setText(nativeContentAd.getBody());
            actionTv.setText(nativeContentAd.getCallToAction());
            content_view.setNativeAd(nativeContentAd);
            owner.listener.onAdResult(true, null, content_view);
            owner.adView = content_view;
        }

        // Logged even when no branch matched the type, and skipped only by the early return for a
        // null listener.
        Logger.debug("AdmobNativeAd", "loaded: content " + owner.type);
    }
}
