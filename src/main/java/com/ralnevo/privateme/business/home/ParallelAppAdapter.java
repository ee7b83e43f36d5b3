/*
 * List adapter that lets the user toggle apps in and out of a selection by tapping rows. It marks
 * selected rows with a flag view and reports each toggle to the hosting activity.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.view.View;

import com.ralnevo.privateme.business.AppModel;

import java.util.ArrayList;
import java.util.List;

public final class ParallelAppAdapter extends HideInstallAdapter implements View.OnClickListener {

    /**
     * Live list returned by getSelectedApps; membership checks rely on AppModel.equals.
     */
    private List<AppModel> selectedApps = new ArrayList<>();
    private AddParallelAppActivity activity;

    public ParallelAppAdapter(Context context, int lightResId, AppModelCallback callback) {
        super(context, lightResId, callback);
        // The callback must be an AddParallelAppActivity, otherwise this cast throws
        // ClassCastException.
        activity = (AddParallelAppActivity) callback;
    }

    @Override
    protected void onBindItem(AppViewHolder holder, int index, ListItem item) {
        boolean has = selectedApps.contains(item.appModel);

        holder.parallelFlag.setVisibility(has ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(this);
        // The row index stored in the tag lets onClick find its item; rebinding a recycled row
        // overwrites it.
        holder.itemView.setTag(index);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Clicks on views without an Integer tag are ignored.
        if (tag != null && Integer.class.isInstance(tag)) {
            int index = (int) tag;
            ListItem item = items.get(index);
            if (selectedApps.contains(item.appModel)) {
                selectedApps.remove(item.appModel);
            } else {
                selectedApps.add(item.appModel);
            }

            // The activity is told after the selection has changed, so it sees the updated list.
            activity.onAppSelected(item.appModel);

            // Redraws every row so each flag matches the selection.
            notifyDataSetChanged();
        }
    }

    public List<AppModel> getSelectedApps() {
        return selectedApps;
    }

}
