/*
 * Click handler for the header's change-theme button: it opens CalcChangeThemeActivity, hides the
 * warning in the bound row, resets key_intr_count to 0 and logs two analytics events.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.hideaway.theme.CalcChangeThemeActivity;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

final class ThemeChangeClickListener implements View.OnClickListener {
    final IntrCatchedAdapter.IntrCatchedViewHolder holder;
    final IntrCatchedAdapter adapter;

    ThemeChangeClickListener(IntrCatchedAdapter intrCatchedAdapter, IntrCatchedAdapter.IntrCatchedViewHolder intrCatchedViewHolder) {
        this.adapter = intrCatchedAdapter;
        this.holder = intrCatchedViewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.startActivity(new Intent(this.adapter.activity, CalcChangeThemeActivity.class));
        // The bound row is hidden directly because the adapter is not rebound here; the count
        // reset then keeps it hidden on later binds, which show it only at 5.
        this.holder.calcWarnLayout.setVisibility(View.GONE);
        // Counting restarts from 0, so IntruderCapturer must raise it to 5 again before the
        // warning returns.
        DataManager.getInstance().putInt("key_intr_count", 0, new DataManager.DATA_FILES[0]);
        Analytics.logEvent(this.adapter.activity, "Breakin", "themecli");
        Analytics.logEvent(PrivateApp.getContext(), "themechange", "intruderin");
    }
}
