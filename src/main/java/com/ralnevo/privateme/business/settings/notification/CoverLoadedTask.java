/*
 * Runs on the main handler right after CoverLoader's item swap. It redraws the icon grid, hides
 * its loading view and scrolls to the top, and does nothing while no adapter exists.
 */
package com.ralnevo.privateme.business.settings.notification;

import android.view.View;

final class CoverLoadedTask implements Runnable {
    final CoverLoader loader;

    CoverLoadedTask(CoverLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.activity.adapter != null) {
            loader.activity.adapter.notifyDataSetChanged();
            loader.activity.loadingView.setVisibility(View.GONE);
            loader.activity.iconList.scrollToPosition(0);
        }
    }
}
