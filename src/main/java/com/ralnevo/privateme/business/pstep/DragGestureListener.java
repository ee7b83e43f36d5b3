/*
 * Gesture callbacks that let the user drag a floating button around the screen by moving its
 * window layout params, and turn a tap into a click. onDown records the touch's raw screen
 * position and the window's starting x and y. Each onScroll adds the finger's total offset from
 * that recorded point to the start position. The position is therefore rebuilt from the first
 * touch each time, not summed from per-event distances.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ralnevo.privateme.helper.utils.Logger;

public class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = DragGestureListener.class.getSimpleName();
    public boolean dragging;
    int deltaX;
    int deltaY;
    int downRawX;
    int downRawY;
    private FloatingActionButton actionButton;
    private DragCleanView dragCleanView;
    int startParamX;
    int startParamY;

    public DragGestureListener(FloatingActionButton actionButton, DragCleanView dragCleanView) {
        this.actionButton = actionButton;
        this.dragCleanView = dragCleanView;
    }

    public boolean onDown(MotionEvent e) {
        Logger.debug(TAG, "onDown...");
        this.downRawX = (int) e.getRawX();
        this.downRawY = (int) e.getRawY();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.actionButton.getLayoutParams();
        this.startParamX = layoutParams.x;
        this.startParamY = layoutParams.y;
        // Each new touch starts as a non-drag; dragging becomes true only once onScroll moves a
        // movable button.
        this.dragging = false;
        return super.onDown(e);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.actionButton.isMovable()) {
            this.dragging = true;
            // Example: down at raw (100, 200) with start params (30, 40) and the finger now at
            // (150, 180) gives deltas 50 and -20, so x = 80 and y = 20.
            this.deltaX = ((int) e2.getRawX() - this.downRawX);
            this.deltaY = ((int) e2.getRawY() - this.downRawY);
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.actionButton.getLayoutParams();
            layoutParams.x = (this.deltaX + this.startParamX);
            layoutParams.y = (this.deltaY + this.startParamY);
            // Only the top edge is clamped: a negative y becomes 0, while x may go negative or
            // past the right edge.
            if (layoutParams.y < 0) {
                layoutParams.y = 0;
            }
            this.actionButton.updateParamsAndLayout(layoutParams);
        }
        // Returns true even when the button is not movable, so the scroll is consumed either way.
        return true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        Logger.debug(TAG, "onSingleTapUp...");
        // The click is issued only when the button reports itself clickable.
        if (this.actionButton.isClickable()) {
            this.actionButton.performClick();
        }
        return super.onSingleTapUp(e);
    }
}
