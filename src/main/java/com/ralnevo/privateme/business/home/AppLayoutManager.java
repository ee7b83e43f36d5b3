/*
 * A grid layout manager whose vertical scrolling can be turned off at runtime. After
 * setScrollEnabled(false), canScrollVertically always reports false; setting it back to true
 * returns to the grid's normal answer.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

public class AppLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public AppLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AppLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public AppLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the superclass must allow scrolling. The flag can only block
        // scrolling; it can never force it on.
        return scrollEnabled && super.canScrollVertically();
    }
}
