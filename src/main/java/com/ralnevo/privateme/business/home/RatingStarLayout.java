package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of rating stars with a highlight sweeping across behind them; the rating dialog moves the
 * highlight's edge (0 = none, 1 = the whole row).
 */
public class RatingStarLayout extends LinearLayout {

    /**
     * Drawn under the stars with the same alpha on every frame; only its right edge moves.
     */
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float bgOffset;

    public RatingStarLayout(Context context) {
        this(context, null);
    }

    public RatingStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB colour with a partial alpha byte, so the stars and the row behind still show
        // through the highlight.
        bgPaint.setColor(0x66FFC107);
        setWillNotDraw(false);
    }

    public void setBgOffset(float offset) {
        // Not clamped: 0 or less draws nothing, and more than 1 paints past the row's width.
        bgOffset = offset;
        // A new offset only shows after a redraw, so every call asks for one.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Example: a 500 px wide row at offset 0.4 gets a 200 px wide highlight from the left
        // edge.
        if (bgOffset > 0) {
            canvas.drawRect(0, 0, getWidth() * bgOffset, getHeight(), bgPaint);
        }
        // The highlight is painted before the children so the stars stay on top of it.
        super.dispatchDraw(canvas);
    }
}
