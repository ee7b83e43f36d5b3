package com.ralnevo.privateme.business.pstep;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Drags the floating button by moving its window layout params and turns a tap into a click.
 */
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

    public DragGestureListener(FloatingActionButton paramFloatingActionButton, DragCleanView paramDragCleanView) {
        this.actionButton = paramFloatingActionButton;
        this.dragCleanView = paramDragCleanView;
    }

    public boolean onDown(MotionEvent paramMotionEvent) {
        Logger.debug(TAG, "onDown...");
        // Raw coordinates are screen based, so the offset stays correct while the window itself
        // moves under the finger.
        this.downRawX = (int) paramMotionEvent.getRawX();
        this.downRawY = (int) paramMotionEvent.getRawY();
        WindowManager.LayoutParams localLayoutParams = (WindowManager.LayoutParams) this.actionButton.getLayoutParams();
        this.startParamX = localLayoutParams.x;
        this.startParamY = localLayoutParams.y;
        // Reset on every touch-down so that a plain tap is never reported as a drag.
        this.dragging = false;
        return super.onDown(paramMotionEvent);
    }

    public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        if (this.actionButton.isMovable()) {
            this.dragging = true;
            // Offset is measured from the down point, not summed from per-event distances. Down at
            // (100, 400) and now at (130, 350) gives a delta of (30, -50).
            this.deltaX = ((int) paramMotionEvent2.getRawX() - this.downRawX);
            this.deltaY = ((int) paramMotionEvent2.getRawY() - this.downRawY);
            WindowManager.LayoutParams localLayoutParams = (WindowManager.LayoutParams) this.actionButton.getLayoutParams();
            localLayoutParams.x = (this.deltaX + this.startParamX);
            localLayoutParams.y = (this.deltaY + this.startParamY);
            // Only the top edge is clamped; x and the bottom edge may go off screen.
            if (localLayoutParams.y < 0) {
                localLayoutParams.y = 0;
            }
            this.actionButton.updateParamsAndLayout(localLayoutParams);
        }
        // Returns true even when the button is not movable, so the scroll is consumed either way.
        return true;
    }

    public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        Logger.debug(TAG, "onSingleTapUp...");
        if (this.actionButton.isClickable()) {
            this.actionButton.performClick();
        }
        return super.onSingleTapUp(paramMotionEvent);
    }
}
