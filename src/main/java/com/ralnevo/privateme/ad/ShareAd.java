/*
 * Built-in share ad with id 1. When shown from a home screen reference, it opens that screen's
 * share window; otherwise share sends a plain-text ACTION_SEND message. The message links to this
 * app's store page when AppUtils.isPlayStoreInstalled reports the store app, or to a fixed site
 * otherwise.
 */
package com.ralnevo.privateme.ad;

import android.content.Context;
import android.content.Intent;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;

public final class ShareAd extends AdSlot {
    ShareAd() {
        super(1, R.mipmap.default_ad_bg);
    }

    @Override
    public final void show(ActivityRef ref) {
        super.show(ref);

        if (ref != null && ref.home != null) {
            ref.home.openShareWindow();
        } else {
            share();
        }
    }

    public static void share() {
        Context context = PrivateApp.getContext();
        String url = AppUtils.isPlayStoreInstalled(context) ? "http://play.google.com/store/apps/details?id="
                + context.getPackageName()
                : "http://www.company.example";

        String content = context.getResources().getString(
                R.string.share_content, url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // With no app to receive the share, startActivity throws ActivityNotFoundException, which
        // is caught and printed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
