/*
 * Click listener for the element control view that forwards every click to that view's video
 * control through onControlClicked.
 */
package com.ralnevo.privateme.browser.video;

import android.view.View;

final class ElementControlClickListener implements View.OnClickListener {
	final VideoElementControlView controlView;

	ElementControlClickListener(VideoElementControlView controlView) {
		this.controlView = controlView;
	}

	public final void onClick(View view) {
		controlView.getVideoControl().onControlClicked();
	}

}
