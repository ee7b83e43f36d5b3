/*
 * A full-screen overlay view that draws a layered fan graphic at a point supplied by the caller.
 * updateParams attaches the view when needed and moves that point, onDraw paints the fan only when
 * the point lies in either half of the screen with room for the fan, and dismiss detaches it. show
 * and showWithTips detach first, so the view is never added while still attached.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.business.display.DeviceInfo;

public class DragCleanView extends View {

	private static final String TAG = "DragCleanView";
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private boolean showCircleTips;
	private final int tipsCircleSize;
	private final int tipsCircleMaxSize;
	private final int screenWidth;
	private final int screenHeight;
	/**
	 * Drawing point set by updateParams; it becomes the fan's top-left corner, not its centre,
	 * because onDraw translates to it and draws from (0, 0).
	 */
	private int centerX;
	private int centerY;
	private final int fanMinSize;
	private final int fanMaxSize;
	private Drawable fanImg;
	private Drawable fanMaskImg;
	private Drawable fanFrameImg;

	public DragCleanView(Context context) {
		super(context);
		params = getDefaultSystemWindowParams(context);
		tipsCircleSize = DensityUtils.dpToPx(context, 120);
		tipsCircleMaxSize = DensityUtils.dpToPx(context, 140);
		int[] screenSize = DeviceInfo.getScreenSize(context);
		screenWidth = screenSize[0];
		screenHeight = screenSize[1];
		// The MATCH_PARENT size from the params is replaced by the screen size reported by
		// DeviceInfo.
		params.width = screenWidth;
		params.height = screenHeight;
		fanMinSize = DensityUtils.dpToPx(context, 86);
		fanMaxSize = DensityUtils.dpToPx(context, 167);
		fanImg = context.getResources().getDrawable(R.mipmap.speed_fan);
		fanMaskImg = context.getResources().getDrawable(R.mipmap.speed_rotate_mask);
		fanFrameImg = context.getResources().getDrawable(R.mipmap.ic_speedup_frame);
	}

	public void show() {
		dismiss();
		getWindowManager().addView(this, params);
	}

	public void showWithTips() {
		dismiss();
		getWindowManager().addView(this, params);
		// The flag is set after attaching and cleared again by dismiss.
		showCircleTips = true;
	}

	/**
	 * Attaches on first use, then schedules a redraw; onDraw runs later, so when called on the UI
	 * thread it sees the centre stored just after invalidate.
	 */
	public void updateParams(int centerX, int centerY) {
		if (getParent() == null) {
			show();
		}
		invalidate();
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void dismiss() {
		if (getParent() != null) {
			getWindowManager().removeView(this);
		}
		showCircleTips = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws only when centerX is in [fanMinSize/2, screenWidth/2) or (screenWidth/2,
		// screenWidth - fanMinSize/2]; exactly the middle draws nothing, and centerY is not
		// checked. Example: a 1080 px width and a 258 px fan give 129..539 and 541..951.
		if (centerX < screenWidth / 2 && centerX >= fanMinSize / 2
				|| centerX > screenWidth / 2 && centerX <= screenWidth - fanMinSize / 2) {
			canvas.translate(centerX, centerY);
			fanImg.setBounds(0, 0, fanMinSize, fanMinSize);
			fanMaskImg.setBounds(0, 0, fanMinSize, fanMinSize);
			fanFrameImg.setBounds(0, 0, fanMinSize, fanMinSize);
			// All three images share the fan's minimum size and are painted fan first, then mask,
			// then frame on top.
			fanImg.draw(canvas);
			fanMaskImg.draw(canvas);
			fanFrameImg.draw(canvas);
		}
	}

	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	private static WindowManager.LayoutParams getDefaultSystemWindowParams(
			Context context) {
		// Same overlay type and touch flags as the clipboard label, but covering the whole screen.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
						WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		p.format = PixelFormat.RGBA_8888;
		p.gravity = Gravity.LEFT | Gravity.TOP;
		return p;
	}
}
