/*
 * Draws a circular progress indicator: a full background ring, a foreground arc whose sweep is
 * mProgress / max of a full turn, and a centred icon chosen by download state. The constructor
 * reads colours, widths, icons and max from XML attributes, then builds the paints from those
 * values. setMax and setProgress change the ratio, and setDownloadState swaps the icon and arc
 * colour or hides the view.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevo.privateme.R;

public class RoundProgressBar extends View {
    /**
     * mRingPaint strokes the background ring, mProgressPaint strokes the progress arc, and
     * mImgPaint draws the centre bitmap.
     */
    private Paint mRingPaint;
    private Paint mProgressPaint;
    private Paint mImgPaint;
    private int mRingWidth;
    private int mProgressRingWidth;
    private int mRingColor;
    private int mNormalProgressColor;
    private int mPausedProgressColor;

    /**
     * mFillDrawable points at one of the other four drawables and is the one drawn in the centre.
     */
    private Drawable mDownloadingDrawable;
    private Drawable mPausedDrawable;
    private Drawable mFillDrawable;
    private Drawable mErrorDrawable;
    private Drawable mPendingDrawable;

    /**
     * Upper bound for mProgress; the arc sweep is mProgress / max of 360 degrees.
     */
    private int max;
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before initVariable, because the paints copy the colours and stroke
        // widths read from the attributes.
        initAttrs(context, attrs);
        initVariable();

    }

    /**
     * mProgressPaint's colour is changed later by setDownloadState; the ring paint keeps
     * mRingColor.
     */
    private void initVariable() {
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mNormalProgressColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressRingWidth);

        mImgPaint = new Paint();
        mImgPaint.setAntiAlias(true);
        mImgPaint.setStyle(Paint.Style.FILL);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Both widths default to 4 px and max defaults to 100.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mRingColor = ta.getColor(R.styleable.RoundProgressBar_rpbARingColor,
                getResources().getColor(R.color.downloadview_round));
        mNormalProgressColor = ta.getColor(
                R.styleable.RoundProgressBar_rpbCNormalProgressColor, getResources().getColor(R.color.downloadview_normal_progress));
        mPausedProgressColor = ta.getColor(
                R.styleable.RoundProgressBar_rpbDPausedProgressColor, getResources().getColor(R.color.downloadview_paused_progress));
        mRingWidth = ta.getDimensionPixelOffset(R.styleable.RoundProgressBar_rpbERingWidth, 4);
        mProgressRingWidth = ta.getDimensionPixelOffset(R.styleable.RoundProgressBar_rpbIProgressRingWidth, 4);
        mDownloadingDrawable = ta.getDrawable(R.styleable.RoundProgressBar_rpbFDownloadingSrc);
        mPausedDrawable = ta.getDrawable(R.styleable.RoundProgressBar_rpbGPausedSrc);
        // The error and pending icons come from fixed resources rather than attributes, so XML
        // cannot override them.
        mErrorDrawable = context.getResources().getDrawable(R.drawable.br_icon_browser_retry);
        mPendingDrawable = context.getResources().getDrawable(R.drawable.br_icon_browser_pending);
        max = ta.getInteger(R.styleable.RoundProgressBar_rpbHMax, 100);
        // The view starts in the downloading look until setDownloadState is called.
        mFillDrawable = mDownloadingDrawable;
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        RectF ring = new RectF();
        // Each inset works out to (mRingWidth + mProgressRingWidth) / 2, so both arcs share the
        // same bounds. For ring width 2, progress width 6 and width 100, the ring gives 2 + 2 = 4
        // and 100 - 2 - 2 = 96, and the progress gives 6 - 2 = 4 and 100 - 6 + 2 = 96.
        ring.left = 0 + mRingWidth + (mProgressRingWidth - mRingWidth) / 2.0f;
        ring.top = 0 + mRingWidth + (mProgressRingWidth - mRingWidth) / 2.0f;
        ring.right = width - mRingWidth - (mProgressRingWidth - mRingWidth) / 2.0f;
        ring.bottom = height - mRingWidth - (mProgressRingWidth - mRingWidth) / 2.0f;
        canvas.drawArc(ring, -90, 360, false, mRingPaint);// 绘制圆环

        RectF progress = new RectF();
        progress.left = mProgressRingWidth - (mProgressRingWidth - mRingWidth) / 2.0f;
        progress.top = mProgressRingWidth - (mProgressRingWidth - mRingWidth) / 2.0f;
        progress.right = width - mProgressRingWidth + (mProgressRingWidth - mRingWidth) / 2.0f;
        progress.bottom = height - mProgressRingWidth + (mProgressRingWidth - mRingWidth) / 2.0f;
        // The arc starts at -90 degrees, the top, and sweeps clockwise. With mProgress 25 and max
        // 100 the sweep is 90 degrees, ending at the right.
        canvas.drawArc(progress, -90, 360.0f * ((float) mProgress / max), false, mProgressPaint);// 绘制进度

        if (mFillDrawable != null) {
            // The centre drawable must be a BitmapDrawable, otherwise this cast throws. The bitmap
            // is drawn at its own size, offset by half its width and height, to centre it.
            Bitmap bitmap = ((BitmapDrawable) mFillDrawable).getBitmap();
            canvas.drawBitmap(bitmap, width / 2.0f - bitmap.getWidth() / 2.0f,
                    height / 2.0f - bitmap.getHeight() / 2.0f, mImgPaint);
        }
    }

    /**
     * Negative values become 0. The current progress is not re-clamped and nothing is redrawn, so
     * the new ratio appears on the next draw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            max = 0;
        }

        this.max = max;

    }

    /**
     * Values are clamped to 0..max; with max 100, -5 becomes 0 and 150 becomes 100. postInvalidate
     * makes this callable off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            mProgress = progress;
            postInvalidate();

        }

    }

    /**
     * 0 shows the downloading icon with the normal colour. 1, 2 and 3 use the paused colour with
     * the paused, pending and error icons. Any other value hides the view with GONE.
     */
    public void setDownloadState(int state) {
        if (state == 0) {
            mFillDrawable = mDownloadingDrawable;
            mProgressPaint.setColor(mNormalProgressColor);
            setVisibility(View.VISIBLE);
            postInvalidate();
        } else if (state == 1) {
            mFillDrawable = mPausedDrawable;
            mProgressPaint.setColor(mPausedProgressColor);
            setVisibility(View.VISIBLE);
            postInvalidate();
        } else if (state == 2) {
            mFillDrawable = mPendingDrawable;
            mProgressPaint.setColor(mPausedProgressColor);
            setVisibility(View.VISIBLE);
            postInvalidate();
        } else if (state == 3) {
            mFillDrawable = mErrorDrawable;
            mProgressPaint.setColor(mPausedProgressColor);
            setVisibility(View.VISIBLE);
            postInvalidate();
        } else {
            setVisibility(View.GONE);
        }

    }

}
