/*
 * Handles the change button on the catch-count row's warning. It opens the theme screen, hides the
 * warning at once, clears the stored counter that made it appear, and logs two analytics events.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.business.hideaway.theme.CalcChangeThemeActivity;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

final class ChangeThemeClickListener implements View.OnClickListener {
    final IntrMainAdapter.MainViewHolder holder;
    final IntrMainAdapter adapter;

    ChangeThemeClickListener(IntrMainAdapter adapter, IntrMainAdapter.MainViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CalcChangeThemeActivity.class);
        adapter.activity.startActivity(intent);
        holder.calcWarnLayout.setVisibility(View.GONE);
        // onBindViewHolder shows this warning only while "key_intr_count" equals 5. Resetting it
        // to 0 keeps the warning hidden on later binds, not just in this holder.
        DataManager.getInstance().put("key_intr_count", 0);
        Analytics.sendEvent(adapter.activity, "Breakin", "themecli");
        Analytics.sendEvent(adapter.activity, "Breakin", "breakin");
    }
}
