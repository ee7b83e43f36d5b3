/*
 * Click handler on IntrMainActivity that logs a "Breakin" analytics event named "protect_cli" with
 * the application context, then opens HideAwaySettingActivity through its static start method.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.hideaway.HideAwaySettingActivity;
import com.ralnevo.privateme.sdk.Analytics;

final class ProtectSettingClickListener implements View.OnClickListener {
    final IntrMainActivity activity;

    ProtectSettingClickListener(IntrMainActivity intrMainActivity) {
        this.activity = intrMainActivity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent(PrivateApp.getContext(), "Breakin", "protect_cli");
        HideAwaySettingActivity.start(this.activity);
    }
}
