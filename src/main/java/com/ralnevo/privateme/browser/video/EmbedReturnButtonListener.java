/*
 * Click listener that asks the full-screen view's player manager to return to embedded playback,
 * and does nothing while the view has no player.
 */
package com.ralnevo.privateme.browser.video;

import android.view.View;

final class EmbedReturnButtonListener implements View.OnClickListener {
	final VideoFullScreenControlView view;

	EmbedReturnButtonListener(VideoFullScreenControlView view) {
		this.view = view;
	}

	public final void onClick(View view) {
		if (this.view.mPlayer != null) {
			this.view.mPlayer.getManager()
							.returnToEmbedded();
		}

	}

}
