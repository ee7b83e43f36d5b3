/*
 * Runnable that hides the full-screen control view's centre notification when run.
 */
package com.ralnevo.privateme.browser.video;

final class HideNotifyRunnable implements Runnable {
	final VideoFullScreenControlView view;

	HideNotifyRunnable(VideoFullScreenControlView view) {
		this.view = view;
	}

	public final void run() {
		view.hideCenterNotifyView();
	}

}
