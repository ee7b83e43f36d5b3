package com.ralnevo.privateme.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralnevo.privateme.imageloader.core.ImageDownloader;

/**
 * Sets up the image loader once at app start, with the downloader that also reads the vault's
 * crypto:// and videofile:// uris.
 */
public final class ImageLoaderInit {

    private ImageLoaderInit() {
    }

    public static void init(Context context) {
        // The application context keeps the loader singleton from holding an activity. The given
        // context is used only when no application context is available yet.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .imageDownloader(new ImageDownloader(appContext))
                .build();
        ImageLoader.getInstance().init(config);
    }
}
