/*
 * Draws a horizontal bar whose left part, a fraction mPercent of the width, is filled with
 * mCapacityColor over a full-size background in mEmptyColor. Each setter stores its value and
 * requests a redraw, so the next onDraw picks it up.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CapacityView extends View {

    private Context mContext;

    /**
     * 进度条百分比
     */
    private float mPercent = 0.5f;

    /**
     * 进度条未填充区域颜色
     */
    int mEmptyColor = Color.rgb(50, 50, 50);

    /**
     * 进度条填充区域颜色
     */
    int mCapacityColor = Color.rgb(12, 30, 47);

    public CapacityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Expects a fraction, not a percentage: 0.5 fills half the width. postInvalidate lets this be
     * called from a non-UI thread.
     */
    public void setCapacityPercent(float percent) {
        mPercent = percent;
        postInvalidate();
    }

    /**
     * 设置进度条未填充区域颜色
     */
    public void setEmptyColor(int color) {
        this.mEmptyColor = color;
        invalidate();
    }

    /**
     * 设置进度条填充区域颜色
     */
    public void setCapacityColor(int color) {
        this.mCapacityColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.argb(0, 0x32, 0x32, 0x32));
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
        // Both rectangles start at the left edge and the filled one is painted second, over the
        // background; for a 200 px wide view and mPercent 0.25 the fill covers 0 to 50 px.
        RectF empty = new RectF(0, 0, getWidth(), getHeight());
        RectF percent = new RectF(0, 0, getWidth() * mPercent, getHeight());

        paint.setColor(mEmptyColor);
        canvas.drawRect(empty, paint);

        paint.setColor(mCapacityColor);
        canvas.drawRect(percent, paint);
    }
}
