package com.ralnevo.privateme.browser.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralnevo.privateme.browser.explorer.TWebView;

/**
 * A browser page as a fragment: its web view, the controller that lays the page's video players
 * over it and takes one full screen, and the binder of the video now playing.
 */
public class WebBrowserFragment extends Fragment {

	private TWebView webView;
	private FullScreenController fullScreenController;
	/**
	 * The binder lives as long as the fragment, across recreated views.
	 */
	private final PlayerBinder playerBinder = new PlayerBinder();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each call makes a new web view, which replaces the one shared through JsValues.
		webView = new TWebView(getActivity());
		webView.setHostActivity(getActivity());
		JsValues.getInstance().setWebView(webView);
		// The controller is made after the new web view is set in JsValues, which it is given.
		fullScreenController = new FullScreenController(JsValues.getInstance());
		return webView;
	}

	/**
	 * This is null before onCreateView; MediaElement then skips its scripts.
	 */
	public TWebView getWebView() {
		return webView;
	}

	public FullScreenController getFullScreenController() {
		return fullScreenController;
	}

	public PlayerBinder getPlayerBinder() {
		return playerBinder;
	}
}
