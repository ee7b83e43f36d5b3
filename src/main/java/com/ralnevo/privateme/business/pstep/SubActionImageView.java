/*
 * Image view that delivers its click listener through a GestureDetector single tap instead of
 * View's click handling. onTouchEvent feeds each event to the detector before the normal handling,
 * and TapListener calls the stored listener once a tap is recognised. Pressed-state changes force
 * a redraw.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnevo.privateme.helper.utils.Logger;

public class SubActionImageView extends ImageView {

    private static final String TAG = "SubActionImageView";

    private View.OnClickListener listener;

    /**
     * Last layout bounds in parent coordinates, refreshed on every layout.
     */
    private Rect rect = new Rect();

    private Paint paint = new Paint();

    public SubActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#33000000"));

        this.gestureDetector = new GestureDetector(new TapListener());
    }

    private GestureDetector gestureDetector;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        rect.set(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, while super's result is returned, so pressed state
        // still works as usual.
        this.gestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);

        invalidate();
        Logger.debug(TAG, "dispatchSetPressed...pressed: %s", pressed);
    }

    private final class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            if (listener != null) {
                listener.onClick(SubActionImageView.this);
            }
            return super.onSingleTapUp(event);
        }
    }

    /**
     * The listener is stored rather than passed to super, so View's own click handling never fires
     * it and each tap is delivered only once. The view is made clickable, as super would, so it
     * keeps a touch until the tap ends.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        setClickable(true);
    }
}
