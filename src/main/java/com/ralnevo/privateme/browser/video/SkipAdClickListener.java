/*
 * Click listener that finishes the full-screen view's video control when one exists, then hides
 * the skip-ad toast in either case.
 */
package com.ralnevo.privateme.browser.video;

import android.view.View;

final class SkipAdClickListener implements View.OnClickListener {
	final VideoFullScreenControlView view;

	SkipAdClickListener(VideoFullScreenControlView view) {
		this.view = view;
	}

	public final void onClick(View view) {
		if (this.view.getVideoControl() != null) {
			this.view.getVideoControl().finish();
		}

		this.view.hideSkipAdToast();
	}

}
