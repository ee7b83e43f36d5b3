/*
 * Close button handler that finishes the collection activity.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

final class CollectionCloseListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionCloseListener(CollectionActivity collectionActivity) {
        this.activity = collectionActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
