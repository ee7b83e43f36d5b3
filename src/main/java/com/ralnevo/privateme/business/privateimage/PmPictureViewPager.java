package com.ralnevo.privateme.business.privateimage;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.os.ParcelableCompat;
import androidx.customview.view.AbsSavedState;
import androidx.viewpager.widget.ViewPager;

/**
 * The picture pager. Paging by touch can be switched off for a while (an ad page holds the user for
 * a moment); when it is switched on again the pager settles and lays out its pages anew. Whether
 * it may scroll is kept across a saved instance state.
 */
public class PmPictureViewPager extends ViewPager {
    private boolean canScroll = true;
    int scrollState = SCROLL_STATE_IDLE;

    public PmPictureViewPager(Context context) {
        super(context);
    }

    public PmPictureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if (canScroll) {
            // Posted, not run at once, so the relayout happens after the current event or layout
            // pass.
            post(new PopulateRunnable(this));
        }
    }

    public boolean canScroll() {
        return canScroll;
    }

    void setScrollState(int state) {
        scrollState = state;
    }

    /**
     * Lays the pages out again around the current item.
     */
    void populate() {
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Returning false lets the child picture keep every touch while paging is off.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch on a zoomed picture can hand the pager a pointer it does not track.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Touches that reach the pager itself are refused too, so no swipe can start.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only canScroll is added. The current page and the rest come from ViewPager's own state.
        state.canScroll = canScroll;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes to ViewPager unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        canScroll = saved.canScroll;
    }

    /**
     * A page the pager holds: its object from the adapter and its position.
     */
    static class ItemInfo {
        Object object;
        int position;
    }

    public static class SavedState extends AbsSavedState {
        boolean canScroll;

        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new SavedStateCreator());

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // Read in the order writeToParcel writes: the super state first, then canScroll as 1
            // or 0.
            canScroll = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(canScroll ? 1 : 0);
        }
    }
}
