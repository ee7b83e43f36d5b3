/*
 * Click handler for a "creatover" dialog button whose action is fixed when it is constructed. With
 * showFeedback it sends a feedback email; otherwise it calls
 * AdvanceFeatureActivity.launchForMoreApps. Either way it logs the matching analytics event, using
 * the application context rather than the dialog's.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

final class CreateOverChoiceListener implements DialogInterface.OnClickListener {
    final boolean showFeedback;

    CreateOverChoiceListener(boolean showFeedback) {
        this.showFeedback = showFeedback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.showFeedback) {
            HomeAppsHelper.sendFeedbackEmail(PrivateApp.getContext());
            Analytics.sendEvent(PrivateApp.getContext(), "creatover", "diafeedback");
        } else {
            AdvanceFeatureActivity.launchForMoreApps(PrivateApp.getContext());
            Analytics.sendEvent(PrivateApp.getContext(), "creatover", "diagetmore");
        }
    }
}
