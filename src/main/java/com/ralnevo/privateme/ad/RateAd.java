/*
 * Built-in rating ad with id 3. Showing it opens a two-button dialog wired to RateClickListener
 * and RateDismissListener, but only when the reference still holds an activity; otherwise only
 * AdSlot.show runs. hasClickedUnlike reads the flag RateDismissListener sets, and AdProvider uses
 * it to drop this ad from its fallback candidates.
 */
package com.ralnevo.privateme.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.client.local.DataManager;

public final class RateAd extends AdSlot {
    RateAd() {
        super(3, R.mipmap.default_ad_five_star);
    }

    @Override
    public final void show(ActivityRef ref) {
        super.show(ref);

        // The activity reference can be cleared, so its target is checked as well as the reference
        // itself.
        if (ref != null && ref.activity != null && ref.activity.get() != null) {
            showRateDialog(ref.activity.get());
        }
    }

    public static void showRateDialog(Activity activity) {
        Resources res = activity.getResources();
        Context context = activity.getApplicationContext();
        DialogUtils.showDialog(activity, null,
                res.getString(R.string.rating_like_pm),
                res.getString(R.string.rating_like),
                res.getString(R.string.rating_unlike),
                new RateClickListener(context),
                new RateDismissListener(activity));
    }

    public static boolean hasClickedUnlike() {
        return DataManager.getInstance().getBoolean(
                "key_ever_click_unlike_pm");
    }

    /**
     * True once the user tapped the rate button of the rating dialog ("key_click_rating"); the
     * drawer then leaves out its rating row.
     */
    public static boolean hasRated() {
        return DataManager.getInstance().getBoolean("key_click_rating");
    }
}
