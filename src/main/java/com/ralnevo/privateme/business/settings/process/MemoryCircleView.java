/*
 * Draws a filled circle split into three colored sweeps, sized by the shares of PM, OS and free
 * memory, with the memory_ring drawable drawn over it. updateMemoryStatus stores the three amounts
 * and asks for a redraw, and onDraw turns them into gradient stop positions. Until the three
 * amounts add up to more than zero, only the ring drawable is drawn.
 */
package com.ralnevo.privateme.business.settings.process;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevo.privateme.R;

/**
 * 显示内存情况的圆形绘制控件
 */
public class MemoryCircleView extends View {
    private Drawable mCircle;
    private Paint mPaint;
    private Matrix mMatrix;

    private long mPMMemory; // PM space memory
    private long mOSMemory; // Memory used by OS
    private long mFreeMemory;

    private int mColorPMStart;
    private int mColorPMEnd;

    private int mColorOSStart;
    private int mColorOSEnd;

    private int mColorFreeStart;
    private int mColorFreeEnd;

    /**
     * Six colors, a start and end color for the PM, OS and free segments in that order.
     * mPositionArray holds one stop position for each color.
     */
    private int[] mColorArray;
    private float[] mPositionArray;

    public MemoryCircleView(Context context) {
        this(context, null);
    }

    public MemoryCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemoryCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Resources res = context.getResources();
        mCircle = res.getDrawable(R.mipmap.memory_ring);
        mColorPMStart = res.getColor(R.color.memory_pm_start);
        mColorPMEnd = res.getColor(R.color.memory_pm_end);

        mColorOSStart = res.getColor(R.color.memory_os_start);
        mColorOSEnd = res.getColor(R.color.memory_os_end);

        mColorFreeStart = res.getColor(R.color.memory_free_start);
        mColorFreeEnd = res.getColor(R.color.memory_free_end);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mMatrix = new Matrix();

        mColorArray = new int[] { mColorPMStart, mColorPMEnd, mColorOSStart,
                mColorOSEnd, mColorFreeStart, mColorFreeEnd };
        mPositionArray = new float[6];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        final long totalMem = mPMMemory + mOSMemory + mFreeMemory;

        if (totalMem > 0) {
            final int centerX = width / 2;
            final int centerY = height / 2;
            // The radius comes from the width only, so the view's height does not change the
            // circle's size.
            int radius = centerX;

            float pmRate = (float) mPMMemory / totalMem;
            float osRate = (float) mOSMemory / totalMem;

            // Example: PM 2, OS 3 and free 5 give a total of 10, pmRate 0.2 and osRate 0.3. That
            // yields stops 0, 0.2, 0.19, 0.5, 0.49 and 1, so each next segment's start color sits
            // 0.01 before the previous segment's end stop.
            mPositionArray[0] = 0f;
            mPositionArray[1] = pmRate;
            mPositionArray[2] = mPositionArray[1] - 0.01f;
            mPositionArray[3] = pmRate + osRate;
            mPositionArray[4] = mPositionArray[3] - 0.01f;
            mPositionArray[5] = 1f;

            SweepGradient sweepGradient = new SweepGradient(centerX, centerY,
                    mColorArray, mPositionArray);

            // A SweepGradient begins on the positive x axis at three o'clock. Rotating it -90
            // degrees around the center makes the first segment start at twelve o'clock.
            mMatrix.setRotate(-90f, centerX, centerY);
            sweepGradient.setLocalMatrix(mMatrix);

            mPaint.setShader(sweepGradient);
            canvas.drawCircle(centerX, centerY, radius, mPaint);
        }

        // Drawn after the circle, so the ring sits on top, stretched to the full view bounds.
        if (mCircle != null) {
            mCircle.setBounds(0, 0, width, height);
            mCircle.draw(canvas);
        }
    }

    /**
     * Only the ratios between the three values matter, so any single unit works. invalidate
     * schedules onDraw and must be called on the UI thread.
     */
    public void updateMemoryStatus(long pmMemory, long osMemory, long freeMemory) {
        mPMMemory = pmMemory;
        mOSMemory = osMemory;
        mFreeMemory = freeMemory;

        invalidate();
    }

}
