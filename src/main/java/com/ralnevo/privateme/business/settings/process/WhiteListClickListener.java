/*
 * Forwards a tap anywhere on a whitelist row to that row's checkbox. performClick toggles the
 * checkbox and fires its change listener, so a row tap and a checkbox tap have the same effect.
 */
package com.ralnevo.privateme.business.settings.process;

import android.view.View;

import com.ralnevo.privateme.business.settings.process.BoostWhiteListActivity.WhiteListAdapter;
import com.ralnevo.privateme.business.settings.process.BoostWhiteListActivity.WhiteListViewHolder;

final class WhiteListClickListener implements View.OnClickListener {

    final WhiteListAdapter adapter;
    final WhiteListViewHolder holder;

    WhiteListClickListener(final WhiteListAdapter adapter, final WhiteListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        // Uses the holder given at bind time, so the tap toggles the checkbox that holder
        // currently shows.
        holder.checkBox.performClick();
    }
}
