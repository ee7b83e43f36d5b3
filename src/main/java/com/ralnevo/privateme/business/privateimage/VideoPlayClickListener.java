/*
 * Click listener that asks the system to open the stored URL in an app that handles video types,
 * then logs an analytics event.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

final class VideoPlayClickListener implements android.view.View.OnClickListener {
    final PictureViewPagerActivity.PicturePagerAdapter holder;
    final String videoUrl;

    VideoPlayClickListener(PictureViewPagerActivity.PicturePagerAdapter adapter, String s) {
        holder = adapter;
        videoUrl = s;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        try {
            holder.activity.startActivity(intent);
        } catch (Throwable throwable) {
        }
        Analytics.logEvent(PrivateApp.getContext(), "albumview", "videoplay");
    }
}
