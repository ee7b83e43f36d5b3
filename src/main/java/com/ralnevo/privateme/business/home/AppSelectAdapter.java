/*
 * An adapter over the hide-install list that tracks one selected app. Each bound row carries its
 * position as a tag and this adapter as its click listener. A click looks up the row's item,
 * stores it and its position as the selection, and passes its app to the helper callback.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.view.View;

import com.ralnevo.privateme.business.AppModel;

public class AppSelectAdapter extends HideInstallAdapter implements View.OnClickListener {
    private static final String TAG = AppSelectAdapter.class.getSimpleName();
    private AppModel selectedModel;
    private int selectedPosition;

    /**
     * Creates a new instance.
     *
     * @param context    parent context
     * @param layoutId   item layout id
     * @param appHandler callback notified when an app item is clicked
     */
    public AppSelectAdapter(Context context, int layoutId, AppModelCallback appHandler) {
        super(context, layoutId, appHandler);
    }

    @Override
    protected final void onBindItem(AppViewHolder holder, int position, ListItem item) {
        holder.itemView.setOnClickListener(this);
        // onClick uses this tag to index the item list, so the tag must still match the items list
        // when the row is clicked.
        holder.itemView.setTag(position);
    }


    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Clicks on views without an Integer tag are ignored.
        if (tag != null && Integer.class.isInstance(tag)) {
            int viewPosition = (int) tag;
            ListItem item = items.get(viewPosition);
            selectedModel = item.appModel;
            selectedPosition = viewPosition;
            helper.onAppSelected(item.appModel);
        }
    }

    public final AppModel getSelectedApp() {
        return selectedModel;
    }

    /**
     * The argument is not used; the stored selection is reset to null and the position to 0.
     */
    public final void clearSelection(AppModel selectedModel) {
        this.selectedModel = null;
        selectedPosition = 0;
    }
}
