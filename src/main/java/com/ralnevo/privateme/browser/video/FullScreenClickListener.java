package com.ralnevo.privateme.browser.video;

import android.view.View;

/**
 * The full screen button of the embedded controls.
 */
final class FullScreenClickListener implements View.OnClickListener {
	final VideoElementControlView controlView;

	FullScreenClickListener(VideoElementControlView controlView) {
		this.controlView = controlView;
	}

	/**
	 * No check is made here; whether full screen happens is left to tryEnterFullscreen.
	 */
	public final void onClick(View view) {
		controlView.tryEnterFullscreen();
	}
}
