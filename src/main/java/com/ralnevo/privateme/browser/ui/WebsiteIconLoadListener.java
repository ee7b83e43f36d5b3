/*
 * Image loader callback for one grid slot. When the cached icon bitmap is decoded, it wraps it in
 * a drawable, sizes it and shows it above that slot's title. Storing the drawable on the
 * TopSiteItem lets later setWebsiteList calls use it directly without loading the file again.
 */
package com.ralnevo.privateme.browser.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.model.TopSiteItem;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class WebsiteIconLoadListener extends SimpleImageLoadingListener
{
    final WebsiteGridView gridView;
    final TopSiteItem website;
    final int iconSize;
    final TextView titleView;
    
    WebsiteIconLoadListener(WebsiteGridView gridView, TopSiteItem website,
            int iconSize, TextView titleView) {
        this.gridView = gridView;
        this.website = website;
        this.iconSize = iconSize;
        this.titleView = titleView;
    }
    
    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);
        website.icon = new BitmapDrawable(PrivateApp.getContext().getResources(), bitmap);
        // Bounds are required because setCompoundDrawables does not size the drawable itself.
        website.icon.setBounds(0, 0, iconSize, iconSize);
        titleView.setCompoundDrawables(null, website.icon, null, null);
    }
}
