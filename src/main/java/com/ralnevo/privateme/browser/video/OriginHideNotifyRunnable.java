/*
 * Runnable that hides the centre notification of the origin full-screen control view when run.
 */
package com.ralnevo.privateme.browser.video;

final class OriginHideNotifyRunnable implements Runnable {
	final VideoOriginFullScreenControlView view;

	OriginHideNotifyRunnable(VideoOriginFullScreenControlView view) {
		this.view = view;
	}

	public final void run() {
		view.hideCenterNotifyView();
	}

}
