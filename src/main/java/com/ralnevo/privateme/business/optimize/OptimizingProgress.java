/*
 * Custom view that draws a thin translucent white track centred vertically and slides a progress
 * drawable in from the left as progress rises. setProgress converts a 0 to 100 value into a
 * horizontal offset and redraws; onDraw shifts the drawable left by the remaining width so only
 * the completed part shows.
 */
package com.ralnevo.privateme.business.optimize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.DensityUtils;

/**
 * 优化时的进展显示
 */
public class OptimizingProgress extends View {
    private int mTranslateX;

    private Rect mProgressBgBounds;
    private Paint mProgressBgPaint;
    private Drawable mOptProgressDrawable;
    private int mProgressGap;

    /**
     * Leaves bounds, paint and drawable unset, so the view relies on the attribute constructor
     * used by layout inflation.
     */
    public OptimizingProgress(Context context) {
        super(context);
    }

    public OptimizingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBgBounds = new Rect();

        mProgressBgPaint = new Paint();
        mProgressBgPaint.setAntiAlias(true);
        mProgressBgPaint.setColor(Color.WHITE);
        // 77 of 255 gives roughly 30 percent opacity.
        mProgressBgPaint.setAlpha(77);

        mOptProgressDrawable = context.getResources().getDrawable(R.mipmap.ic_opt_progress_bg);

        mProgressGap = DensityUtils.dpToPx(context, 5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int progressHeight = DensityUtils.dpToPx(getContext(), 3f);
        // e.g. a 30 px view with a 3 dp track of 6 px gives top 12, so the track spans 12 to 18.
        int top = (h - progressHeight) / 2;
        mProgressBgBounds.set(0, top, w, progressHeight + top);

        // The drawable is mProgressGap wider than the view, so its right edge lies beyond the view
        // at full progress.
        mOptProgressDrawable.setBounds(0, 0, w + mProgressGap, getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int translate = mTranslateX;

        // At offset 0 the drawable sits one full width to the left, off screen; at or beyond the
        // width it is drawn unshifted and the track is skipped.
        if (translate < getWidth()) {
            canvas.drawRect(mProgressBgBounds, mProgressBgPaint);
            canvas.save();
            canvas.translate(translate - getWidth(), 0);
            mOptProgressDrawable.draw(canvas);
            canvas.restore();
        } else {
            mOptProgressDrawable.draw(canvas);
        }
    }

    public void setProgress(int progress) {
        // Uses the app's screen width, not getWidth(); e.g. progress 50 with screenWidth 1080
        // gives an offset of 540 px.
        mTranslateX = (int) (progress / 100f * PrivateApp.screenWidth);
        invalidate();
    }
}
