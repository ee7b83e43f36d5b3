package com.ralnevo.privateme.browser.video;

/**
 * Hides the control bar (posted after the bar was shown once).
 */
final class HideBarRunnable implements Runnable {
	final VideoControlView view;

	HideBarRunnable(VideoControlView view) {
		this.view = view;
	}

	/**
	 * The same instance can be posted again, and removeCallbacks with this object cancels it.
	 */
	public final void run() {
		view.hideControlBar();
	}
}
