/*
 * Exposes app details and a small key-value store to page scripts. The constructor builds a JSON
 * string with the version code and channel code once, and getAppInfo returns that same string on
 * each call. The device id and any page-supplied string pass through AesEncryptor before they are
 * returned, and any exception becomes an empty string. setLocalCookie and getLocalCookie read and
 * write the CacheStore opened in the constructor, so an instance must exist before either is
 * called.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.text.AesEncryptor;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.ralnevo.privateme.browser.text.CacheStore;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.helper.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoBridge {
	//写入本地cookie的存活时间，7天
	private static final int LOCAL_COOKIE_TIME = 7 * 24 * 3600;
	/**
	 * Static, so all instances share it, and each constructor call reopens it under the name
	 * local_cache.
	 */
	private static CacheStore cookieStore;
	private String appInfo;
	public AppInfoBridge(Context context) {
		cookieStore = CacheStore.open(context, "local_cache");
		JSONObject json = new JSONObject();
		try {
			json.put("version_code", String.valueOf(AppUtils.getVersionCode(context)));
			json.put("channel_code", AppUtils.getConstantValue());
			// Stays null if a put throws, and getAppInfo then returns an empty string.
			appInfo = json.toString();
		} catch (JSONException e) {
		}
	}
	@JavascriptInterface
	public final void goBackVideoList() {

	}

	@JavascriptInterface
	public final String getAppInfo() {
		if (appInfo == null) {
			return "";
		}
		return appInfo;
	}
	/**
	 * @return 加密后的字符串，出错时返回空字符串
	 */
	@JavascriptInterface
	public final String getEncryptString(String encryptStr) {
		String result = "";
		try {
			result = AesEncryptor.encrypt(encryptStr);
		} catch (Exception e) {
		}
		return result;
	}

	@JavascriptInterface
	public final void setLocalCookie(String key, String value) {
		Logger.debug("", "setLocalCookie: key=" + key + ", value=" + value);
		// Each write gets the 604800-second lifetime from LOCAL_COOKIE_TIME.
		cookieStore.put(key, value, LOCAL_COOKIE_TIME);
	}
	@JavascriptInterface
	public final String getLocalCookie(String key) {
		String value = cookieStore.get(key);
		Logger.debug("", "getLocalCookie: key=" + key + ", value=" + value);
		return value;
	}
	@JavascriptInterface
	public final String getDeviceId() {
		String result = "";
		try {
			// Encrypted the same way as getEncryptString, and any failure yields an empty string.
			result = AesEncryptor.encrypt(BrowserStorageUtils.getDeviceId(PrivateApp.getContext()));
		} catch (Exception e) {
		}
		return result;
	}

	private Handler handler = new Handler();
}
