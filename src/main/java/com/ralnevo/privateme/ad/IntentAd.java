/*
 * Remote ad built by AdProvider.parseAd around a link intent. An http link carrying the "download"
 * extra and an "fpkg" package goes to UpdateChecker and returns before any event is logged. Any
 * other link starts the intent, and launch failures are swallowed; a click event named after the
 * ad text is then logged. onDestroy logs the matching show event.
 */
package com.ralnevo.privateme.ad;

import android.content.Intent;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.LocaleUtils;
import com.ralnevo.privateme.sdk.Analytics;
import com.ralnevo.update.UpdateChecker;

public final class IntentAd extends AdSlot {
    protected Intent intent;

    @Override
    public final void show(ActivityRef ref) {
        super.show(ref);

        if (intent != null) {
            String action = intent.getDataString();
            if (action != null && action.startsWith("http")
                    && intent.getBooleanExtra("download", false)) {
                String pkg = intent.getStringExtra("fpkg");
                if (!LocaleUtils.isEmpty(pkg)) {
                    UpdateChecker.startUpdate(pkg, action, getText(), PrivateApp
                            .getContext().getString(R.string.update_notify_des));
                    return;
                }
            }
            // NEW_TASK is required because the application context, not an activity, starts the
            // intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                PrivateApp.getContext().startActivity(intent);
            } catch (Throwable e) {
            }
        }
        Analytics.logEvent(PrivateApp.getContext(), "adcli_business",
                text + "_cli");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(PrivateApp.getContext(), "adcli_business",
                "adshow_" + text);
    }
}
