/*
 * Click listener that hides the full-screen view's skip-ad toast whenever a view it is attached to
 * is clicked.
 */
package com.ralnevo.privateme.browser.video;

import android.view.View;

final class HideSkipAdToastListener implements View.OnClickListener {
	final VideoFullScreenControlView view;

	HideSkipAdToastListener(VideoFullScreenControlView view) {
		this.view = view;
	}

	public final void onClick(View view) {
		this.view.hideSkipAdToast();
	}

}
