/*
 * Handles the "no" button of the delete dialog. It records a delete_no analytics event and then
 * resets the fragment's drag state for the row captured when the dialog was built.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.sdk.Analytics;

final class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
    final RecyclerView.ViewHolder holder;

    DeleteCancelClickListener(HomeFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.trackEvent(this.fragment.getAppContext(), "appdeletetimes", "delete_no");
        this.fragment.resetDragState(this.holder);
    }
}
