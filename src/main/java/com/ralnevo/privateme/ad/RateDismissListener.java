/*
 * Handler of the rating dialog's unlike button. The flag it sets is read through
 * RateAd.hasClickedUnlike, which removes the rate ad from AdProvider's fallback candidates.
 */
package com.ralnevo.privateme.ad;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralnevo.privateme.business.event.EmptyEvent;
import com.ralnevo.privateme.business.home.HomeAppsHelper;
import com.ralnevo.privateme.client.local.DataManager;

/**
 * Unlike button: sets the unlike flag, posts an EmptyEvent event and opens a feedback email.
 */
final class RateDismissListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RateDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The check only skips a redundant write; nothing here clears the flag.
        if (!RateAd.hasClickedUnlike()) {
            DataManager.getInstance().putBoolean(
                    "key_ever_click_unlike_pm", true);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new EmptyEvent());
        HomeAppsHelper.sendFeedbackEmail(activity);
    }
}
