/*
 * Runnable that logs a full-screen playback error and sends the view's player back to embedded
 * mode, doing only the logging when the view has no player.
 */
package com.ralnevo.privateme.browser.video;

import com.ralnevo.privateme.helper.utils.Logger;

final class FullScreenErrorHandler implements Runnable {
	final VideoFullScreenControlView view;

	FullScreenErrorHandler(VideoFullScreenControlView videoFullScreenControlView) {
		view = videoFullScreenControlView;
	}

	public final void run() {
		Logger.debug("HtmlVideo",
				"get error when in full screen, return to embeded");
		if (view.mPlayer != null) {
			view.mPlayer.getManager().returnToEmbedded();
		}
	}

}
