/*
 * Attaches a full-screen control view to a VideoElementPlayer. bindPlayer first moves to inited,
 * which inflates the control view on the first call and unbinds any player already bound. It then
 * moves to bound, which hands the player's VideoControl to the control view and adds the view on
 * top inside the player's own container; passing null leaves it unbound. Unsupported moves return
 * false.
 */
package com.ralnevo.privateme.browser.video;

import android.app.Activity;
import android.view.LayoutInflater;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;

public final class VideoFullScreenPlayer {

	public enum PlayState {
		uninit, inited, bound
	}

	private PlayState playState = PlayState.uninit;
	private Activity activity;
	private VideoFullScreenControlView controlView;
	private VideoElementPlayer player;

	public VideoFullScreenPlayer(Activity activity) {
		this.activity = activity;
	}

	public final void bindPlayer(VideoElementPlayer player) {
		enterPlayState(PlayState.inited);
		if(player != null){
			enterPlayState(PlayState.bound, player);
		}
	}

	public final VideoElementPlayer getPlayer() {
		return player;
	}

	/**
	 * The page's players, one of which is full screen.
	 */
	public final JsValues getManager() {
		return JsValues.getInstance();
	}

	private boolean enterPlayState(PlayState to, Object... data) {
		// Logs the state being left, not the target.
		Logger.info("HtmlVideo", "full screen player try to enter play state " + playState);
		boolean changed = true;
		if (playState == to) {
			changed = false;

		} else {

			if (playState == PlayState.uninit) {

				if (to == PlayState.inited) {
					if (controlView != null) {
						Logger.warn("HtmlVideo", "recreate full screen container!");
					}

					Logger.info("HtmlVideo", "create full screen container");

					controlView = (VideoFullScreenControlView) LayoutInflater.from(activity)
							.inflate(R.layout.br_video_fullscreen_control_view, null);
					controlView.initInActivity(activity);
					controlView.setPlayer(this);

				} else {
					return false;
				}

			} else if (playState == PlayState.inited) {

				if (to == PlayState.bound) {
					// data[0] must be a VideoElementPlayer whose container already exists.
					VideoElementPlayer player1 = (VideoElementPlayer) data[0];
					Logger.info("HtmlVideo", "bind mediaplayer to full screen container");
					controlView.setVideoControl(player1.getVideoControl());
					player1.getContainer().addView(controlView);
					controlView.bringToFront();

					this.player = player1;

				} else {
					return false;
				}

			} else if (playState == PlayState.bound) {

				if (to == PlayState.inited) {
					Logger.info("HtmlVideo", "unbind mediaplayer from full screen container");
					controlView.setVideoControl(null);
					// The view is removed from the same container it was added to, since player
					// still refers to the bound one here.
					player.getContainer().removeView(controlView);

					this.player = null;

				} else {
					return false;
				}

			}

			playState = to;
			Logger.info("HtmlVideo", "full screen player enter play state " + playState);
		}
		return changed;
	}
}
