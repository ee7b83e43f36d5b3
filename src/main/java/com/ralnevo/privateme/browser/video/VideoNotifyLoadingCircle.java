/*
 * Loading indicator layout: after inflation it looks up its hint text view, and show and hide
 * switch its visibility between VISIBLE and GONE.
 */
package com.ralnevo.privateme.browser.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;

public class VideoNotifyLoadingCircle extends LinearLayout {

	public static final String TAG = VideoNotifyLoadingCircle.class.getSimpleName();
	private TextView mProHint;

	@SuppressLint("NewApi")
	public VideoNotifyLoadingCircle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoNotifyLoadingCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoNotifyLoadingCircle(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mProHint = (TextView) findViewById(R.id.unified_loading_view_text);
	}

	public void setProHintStr(String str) {
		// Needs mProHint set by onFinishInflate, so the view must be inflated from a layout
		// containing that text view id.
		mProHint.setText(str);
	}

	public void show() {
		if (this.getVisibility() != View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		// An INVISIBLE view is left as it is, and isShowing reports false for both INVISIBLE and
		// GONE.
		if (this.getVisibility() == View.VISIBLE) {
			this.setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		// 是否显示
		return (View.VISIBLE == this.getVisibility());
	}
}
