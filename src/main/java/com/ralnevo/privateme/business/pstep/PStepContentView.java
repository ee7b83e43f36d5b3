/*
 * Draws a circular usage gauge behind a centered number. The gauge has a translucent dark disc, a
 * faint full ring inset by a margin, and a colored arc whose sweep and color follow the value
 * given to setMemoryUsed. onLayout sizes the ring rectangle, draw paints the shapes and then the
 * text, and setMemoryUsed updates both the text and the arc and requests a redraw.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralnevo.privateme.business.display.DensityUtils;

public class PStepContentView extends TextView {

	private final static String TAG = "PStepContentView";

	private final int progressBgColor = Color.parseColor("#33ffffff");

	private final int progressGreenColor = Color.parseColor("#00ffa8");

	private final int progressOrangeColor = Color.parseColor("#ffde00");
	
	private final int progressRedColor = Color.RED;

	private final Paint bgPaint;
	
	private final Paint progressPaint;

	private final int progressMargin;

	private RectF progressRect;
	
	public PStepContentView(Context context) {
		this(context, null);
	}

	public PStepContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		bgPaint = new Paint();
		bgPaint.setColor(Color.parseColor("#33000000"));
		bgPaint.setAntiAlias(true);
		
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(
				DensityUtils.dpToPx(context, 1.0F));
		progressMargin = DensityUtils.dpToPx(context, 3.0F);
		
		setTextColor(Color.parseColor("#fefeff"));
		setText("78");
		
		progressRect = new RectF();
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// The ring rectangle is inset by the margin on every side so the stroked ring sits inside
		// the dark disc; it is recomputed on each layout so it follows size changes.
		progressRect.set(progressMargin, progressMargin, getWidth() - progressMargin, getHeight() - progressMargin);
	}
	
	private int memoryUsed;
	@Override
	public void draw(Canvas canvas) {
		// draw bg
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,
				bgPaint);
		
		// draw progressbg
		progressPaint.setColor(progressBgColor);
		canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), progressRect.width() / 2, progressPaint);
		
		// draw used part of memory
		int progressColor = progressRedColor;
		// Color bands: 50 or below is green, 51 to 69 is orange, and 70 or above stays red.
		if(memoryUsed <= 50) {
			progressColor = progressGreenColor;
		} else if(memoryUsed > 50 && memoryUsed < 70) {
			progressColor = progressOrangeColor;
		} 
		progressPaint.setColor(progressColor);
		// Maps a 0 to 100 value to degrees: 25 gives 90. The arc starts at the top (-90) and,
		// because the sweep is negative, runs counterclockwise.
		int angle = (int) ((memoryUsed / 100f) * 360);
		canvas.drawArc(progressRect, -90, -angle, false, progressPaint);

		// The text is drawn last so the number sits on top of the gauge.
		super.draw(canvas);
	}

	public void setMemoryUsed(int memoryUsed) {
		this.memoryUsed = memoryUsed;
		setText(String.valueOf(memoryUsed));
		this.invalidate();
	}

}
