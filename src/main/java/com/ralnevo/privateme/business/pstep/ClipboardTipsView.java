/*
 * Shows a floating label in an overlay window at the screen's left or right edge, with a search
 * icon and a piece of text; tapping it opens a search for that text and removes it. show attaches
 * it through the WindowManager and slides it in from the edge, dismiss detaches it, and the window
 * type depends on the Android version.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.sdk.Analytics;

public class ClipboardTipsView extends TextView implements View.OnClickListener {

	/**
	 * Horizontal paddings in pixels; show puts the smaller one on the screen-edge side and the
	 * larger one on the inner side.
	 */
	private final int paddingStart;
	private final int paddingEnd;
	/**
	 * 147 dp width cap, also used as the slide-in distance, so the label starts completely beyond
	 * the edge.
	 */
	private final int maxWidth;
	private WindowManager windowManager;
	private Context context;

	public ClipboardTipsView(Context context) {
		super(context);
		this.context = context;
		setGravity(Gravity.CENTER_VERTICAL);
		setCompoundDrawablePadding(DensityUtils.dpToPx(context, 5));
		Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_clip_search);
		drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 13),
				DensityUtils.dpToPx(context, 13));
		setCompoundDrawables(drawable, null, null, null);
		paddingStart = DensityUtils.dpToPx(context, 8);
		paddingEnd = DensityUtils.dpToPx(context, 4);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		setSingleLine();
		// Long text stays on one line and is cut with an ellipsis, within a 64 dp minimum and the
		// 147 dp maximum width.
		setEllipsize(TextUtils.TruncateAt.END);
		maxWidth = DensityUtils.dpToPx(context, 147);
		setMaxWidth(maxWidth);
		setMinWidth(DensityUtils.dpToPx(context, 64));
		setOnClickListener(this);
	}

	/**
	 * Defaults to the left edge.
	 */
	public void show(String text, int y) {
		show(text, y, true);
	}

	public void show(String text, int y, boolean gravityLeft) {
		setText(text);
		// Padding, position and animation are applied only when not yet attached; calling show
		// again while visible updates the text and background but keeps the existing side and y.
		if (getParent() == null) {
			if (gravityLeft) {
				setPadding(paddingEnd, 0, paddingStart, 0);
			} else {
				setPadding(paddingStart, 0, paddingEnd, 0);
			}
			WindowManager.LayoutParams layoutParam = getDefaultSystemWindowParams(context);
			layoutParam.y = y;
			layoutParam.gravity = gravityLeft ? Gravity.LEFT | Gravity.TOP
					: Gravity.TOP | Gravity.RIGHT;
			getWindowManager().addView(this, layoutParam);
			// Slides along X from maxWidth beyond the chosen edge to its resting place over 200
			// ms; with left gravity it starts at -147 dp.
			ObjectAnimator oa = ObjectAnimator
					.ofPropertyValuesHolder(
							this,
							PropertyValuesHolder.ofFloat(TRANSLATION_X,
									gravityLeft ? -maxWidth : maxWidth, 0));
			oa.setDuration(200);
			oa.start();
		}
		// Set on every call, attached or not.
		setBackgroundResource(gravityLeft ? R.drawable.clipboard_tips_left_bg
				: R.drawable.clipboard_tips_right_bg);
	}

	/**
	 * Removes only when attached, so calling it twice does nothing the second time.
	 */
	public void dismiss() {
		if (getParent() != null) {
			getWindowManager().removeView(this);
		}
	}

	/**
	 * Fetched once and cached for later add and remove calls.
	 */
	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	private static WindowManager.LayoutParams getDefaultSystemWindowParams(
			Context context) {
		int height = DensityUtils.dpToPx(context, 33);
		// Width wraps the content and height is fixed at 33 dp; TYPE_SYSTEM_ALERT is used below
		// Android O and TYPE_APPLICATION_OVERLAY from O on. NOT_FOCUSABLE leaves key input with
		// the window underneath, and NOT_TOUCH_MODAL lets touches outside the label reach other
		// windows.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, height,
				Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT :
						WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		// Replaces the TRANSLUCENT format given to the constructor; the gravity set here is
		// overwritten by show.
		p.format = PixelFormat.RGBA_8888;
		p.gravity = Gravity.LEFT | Gravity.TOP;
		return p;
	}

	@Override
	public void onClick(View v) {
		// The tap searches the displayed text and logs the event, then dismisses in every case.
		if (getText() != null) {
			UrlHelper.openSearch(context, getText().toString());
			Analytics.onEvent(PrivateApp.getContext(), "touchtimes", "copy_cli");
		}
		dismiss();
	}
}
