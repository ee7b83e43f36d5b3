/*
 * Background job started by LoadingWindow.show that builds the shared image loader once and
 * requests a loading-screen ad when that ad type is enabled and a network is connected. Results
 * arrive in an AdLoadListener bound to the same window.
 */
package com.ralnevo.privateme.business.home;

import android.graphics.Bitmap;
import android.content.Context;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.display.NetworkChecker;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

final class LoadAdTask implements Runnable {
    final LoadingWindow owner;

    LoadAdTask(LoadingWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Options and loader are created only on the first run for a window, then reused by the
        // icon and banner callbacks. RGB_565 uses two bytes per pixel, half of ARGB_8888.
        if (owner.imageLoader == null) {
            owner.imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            owner.imageLoader = ImageLoader.getInstance();
        }

        Logger.info("LoadingWindow", "start load ad...");
        Context context = PrivateApp.getContext();

        boolean networkConnected = NetworkChecker.isNetworkConnected(context);
        // With the ad type disabled or no network, nothing is requested; pendingAd stays null and
        // the window later dismisses without an ad.
        if (AdConfig.getInstance().isAdTypeEnabled(owner.adType) && networkConnected) {
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.sear_ad_icon_size);
            // Square target size for the icon load, read in pixels from the dimension resource.
            owner.adImageSize = new ImageSize(iconSize, iconSize);
            AdManager.getInstance().loadAd(owner.adType, new AdLoadListener(owner));
        }
    }
}
