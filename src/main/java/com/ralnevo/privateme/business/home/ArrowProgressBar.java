package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar that fills from the left as the progress (0 to 100) grows, with an arrow head at
 * the front of the filled part; base of the hide progress view.
 */
public class ArrowProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final Path arrow = new Path();
    private int progress;

    public ArrowProgressBar(Context context) {
        this(context, null);
    }

    public ArrowProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(0xFF4CAF50);
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 show as an empty or a full bar.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        // The arrow head is as long as half the bar's height and is drawn inside the bar's width.
        float head = height / 2;
        float radius = height / 2;
        bar.set(0, 0, width, height);
        canvas.drawRoundRect(bar, radius, radius, trackPaint);
        // The fill stops one head short of the right edge, so at 100 the tip lands on the edge.
        // For example, width 200 and height 20 give a head of 10; at 50 the fill ends at 95 and
        // the tip at 105.
        float end = (width - head) * progress / 100;
        // At 0 only the track is drawn, with no arrow head.
        if (progress > 0) {
            // bar is reused across draws, so onDraw allocates nothing.
            bar.set(0, 0, end, height);
            canvas.drawRect(bar, progressPaint);
            arrow.reset();
            arrow.moveTo(end, 0);
            arrow.lineTo(end + head, height / 2);
            arrow.lineTo(end, height);
            arrow.close();
            canvas.drawPath(arrow, progressPaint);
        }
    }
}
