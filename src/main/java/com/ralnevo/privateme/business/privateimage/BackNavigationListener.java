package com.ralnevo.privateme.business.privateimage;

import android.view.View;

/**
 * Toolbar navigation arrow: behaves like the back key, so an open add menu closes first.
 */
final class BackNavigationListener implements View.OnClickListener {
    final PrivateImageActivity activity;

    BackNavigationListener(PrivateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Uses the same path as the back key, so any onBackPressed override applies here too.
        activity.onBackPressed();
    }
}
