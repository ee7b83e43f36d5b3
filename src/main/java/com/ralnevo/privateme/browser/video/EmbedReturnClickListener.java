/*
 * Click listener that sends the full-screen view's player back to embedded playback through its
 * manager, ignoring clicks while no player is set.
 */
package com.ralnevo.privateme.browser.video;

import android.view.View;

final class EmbedReturnClickListener implements View.OnClickListener {
	final VideoFullScreenControlView view;

	EmbedReturnClickListener(VideoFullScreenControlView view) {
		this.view = view;
	}

	public final void onClick(View view) {
		if (this.view.mPlayer != null) {
			this.view.mPlayer.getManager().returnToEmbedded();
		}

	}

}
