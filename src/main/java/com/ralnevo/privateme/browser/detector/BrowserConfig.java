/*
 * Lazily created singleton that holds the detector hosts, the default host, the asset URLs of the
 * nav and video list pages, and the script directory path. Construction reads the app context from
 * PrivateApp and fills a static map with six page keys, each with an empty value. getInstance() is
 * not synchronized, so the first call must come from a single thread.
 */
package com.ralnevo.privateme.browser.detector;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.ralnevo.privateme.helper.utils.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the detector host, page URLs and the script directory.
 */
public class BrowserConfig {

	private static final String TAG = BrowserConfig.class.getSimpleName();

	public static final String[] HOSTS = new String[] {
			"main.videohost.example",
			"alt.videohost.example"
	};

	public static BrowserConfig getInstance() {
		if (instance == null) {
			instance = new BrowserConfig();
		}
		return instance;
	}

	public final List<NavItem> getNavItems() {
		return navItems;
	}

	/**
	 * The first condition is always false because the literals are equal. Every path returns
	 * "<filesDir>/script/" of the app's context.
	 */
	public final String getScriptDir() {
		String dir;
		if (!"script".equalsIgnoreCase("script")
				&& !"script".equalsIgnoreCase("video")) {
			dir = BrowserStorageUtils.getDirectory("script");
			if (!TextUtils.isEmpty(dir)) {
				FileUtils.delete(dir);
			}
		} else if (context != null) {
			dir = context.getFilesDir() + "/script/";
		} else {
			dir = context.getFilesDir() + "/script/";
		}
		return dir;
	}

	/**
	 * The first entry of HOSTS is the default host.
	 */
	private String host = HOSTS[0];
	private String navUrl = "file:///android_asset/nav/index.html";
	private String videoListUrl = "file:///android_asset/videolist/index.html";

	private Context context;
	private List<NavItem> navItems;

	/**
	 * The constructor is private and only getInstance() calls it, so the static map is filled
	 * once.
	 */
	private BrowserConfig() {
		context = PrivateApp.getContext();
		pageFlags.put("script", "");
		pageFlags.put("search", "");
		pageFlags.put("bookmark", "");
		pageFlags.put("video", "");
		pageFlags.put("nav", "");
		pageFlags.put("main2", "");
	}

	private static BrowserConfig instance;

	private static final Map<String, String> pageFlags = new HashMap<>();

	/**
	 * Holds a nav entry's title, icon and link. Because it is an inner class, creating one needs a
	 * BrowserConfig instance.
	 */
	public final class NavItem {
		String title;
		String icon;
		String link;
	}
}
