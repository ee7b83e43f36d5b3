/*
 * Item touch listener on the home RecyclerView that only writes log lines and never takes over a
 * gesture.
 */
package com.ralnevo.privateme.business.home;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;

import com.ralnevo.privateme.helper.utils.Logger;

final class HomeTouchListener implements RecyclerView.OnItemTouchListener {

    final HomeFragment fragment;

    HomeTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false lets every touch continue to the list's children. RecyclerView calls
        // onTouchEvent only on a listener that has intercepted the gesture.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        Logger.debug(HomeFragment.TAG, "onTouchEvent, touchevent move...");

        // The masked action drops the pointer index, so a move from any finger matches. Only
        // ACTION_MOVE gets its own log line.
        switch (MotionEventCompat.getActionMasked(e)) {
            case MotionEvent.ACTION_MOVE:
                Logger.debug(HomeFragment.TAG, "mOnItemTouchListener, touchevent move...");
                break;
        }
    }

    /**
     * There is nothing to release here, since this listener never intercepts.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
