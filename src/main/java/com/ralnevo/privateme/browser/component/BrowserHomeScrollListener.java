/*
 * Scroll listener that keeps the home activity's running scroll offset.
 */
package com.ralnevo.privateme.browser.component;

import androidx.recyclerview.widget.RecyclerView;

final class BrowserHomeScrollListener extends RecyclerView.OnScrollListener {
    final BrowserHomeActivity activity;

    BrowserHomeScrollListener(BrowserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // dy is added to a running total, so the offset is the net vertical scroll. Scrolling down
        // 30 and then up 10 raises it by 20. The activity is then asked to update its status bar.
        this.activity.scrollOffset = this.activity.scrollOffset + i2;
        this.activity.updateStatusBar();
    }
}
