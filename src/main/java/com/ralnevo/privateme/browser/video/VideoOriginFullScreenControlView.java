/*
 * Shows a short text notice, with a sub-text, over the page's own full screen video, and hides it
 * again one second after the latest call.
 */
package com.ralnevo.privateme.browser.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnevo.privateme.R;

/**
 * Over the page's own full screen video: a notice in the middle that goes away by itself.
 */
public class VideoOriginFullScreenControlView extends RelativeLayout {

	/** Time a notice stays. */
	private static final int kNotifyShowTime = 1000;

	/**
	 * A single instance, so each new notice cancels the hide of the previous one.
	 */
	private final Runnable mHideNotify = new OriginHideNotifyRunnable(this);
	private VideoCenterNotifyView mCenterNotifyView;

	public VideoOriginFullScreenControlView(Context context) {
		super(context);
	}

	public VideoOriginFullScreenControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCenterNotifyView = (VideoCenterNotifyView) findViewById(R.id.vod_center_notify);
	}

	public void showCenterNotifyView(String text, String subText) {
		// Cancelling the old hide first gives every new notice its full second on screen.
		removeCallbacks(mHideNotify);
		mCenterNotifyView.setStyle(VideoCenterNotifyView.Style.Text);
		mCenterNotifyView.setText(text);
		mCenterNotifyView.setSubText(subText);
		mCenterNotifyView.setVisibility(View.VISIBLE);
		postDelayed(mHideNotify, kNotifyShowTime);
	}

	final void hideCenterNotifyView() {
		mCenterNotifyView.setVisibility(View.GONE);
	}
}
