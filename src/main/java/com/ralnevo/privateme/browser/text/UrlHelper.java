package com.ralnevo.privateme.browser.text;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.helper.utils.FileUtils;
import com.ralnevo.privateme.util.Md5Utils;

import java.io.File;
import java.net.URLEncoder;

/**
 * Opening addresses in the browser, turning typed text into an address, and the files kept per
 * address (site icons).
 */
public final class UrlHelper {

    private static final String DEFAULT_ENGINE = "google";
    private static final String KEY_AD_SHOWN = "key_ad_shown_browser";
    // The browser page and the search page, named here so that this helper does not need the
    // whole browser page to be built.
    private static final String DETAILS_ACTIVITY = "com.ralnevo.privateme.browser.component.BrowserDetailsActivity";
    private static final String SEARCH_ACTIVITY = "com.ralnevo.privateme.browser.component.BrowserSearchActivity";

    /**
     * Opens the address in the browser page.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        // The target is named by class name, so a missing or undeclared activity fails only at
        // startActivity.
        intent.setClassName(context, DETAILS_ACTIVITY);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    /**
     * Opens the search page with the text in its box.
     */
    public static void openSearch(Context context, String text) {
        // Same as BrowserSearchActivity.startSearch.
        Intent intent = new Intent();
        intent.setClassName(context, SEARCH_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // For empty text no search_url extra is sent at all.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra("search_url", text);
        }
        context.startActivity(intent);
    }

    /**
     * Typed text as an address: an address is loaded as it is, other text is searched for with the
     * chosen search engine.
     */
    public static String toUrl(String text) {
        // text must not be null.
        String trimmed = text.trim();
        // Text holding a space is never taken as an address, so "example.com test" is searched
        // for.
        if (isAddress(trimmed)) {
            return formatUrl(trimmed);
        }
        String query;
        try {
            // URLEncoder encodes a space as '+', so "hello world" is appended to the engine's
            // query address as "hello+world".
            query = URLEncoder.encode(trimmed, "UTF-8");
        } catch (Exception e) {
            query = trimmed;
        }
        return getSearchUrl(getSearchEngine()) + query;
    }

    /**
     * Adds http:// to an address without a scheme.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") && !url.matches("^[^/:]+:\\d+(/.*)?$")) {
            return url;
        }
        return "http://" + url;
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // An address without a scheme parses with no host, and the input is then returned whole.
        return TextUtils.isEmpty(host) ? url : host;
    }

    /**
     * The chosen search engine: google, yahoo, bing or baidu; google when none was chosen.
     */
    public static String getSearchEngine() {
        String engine = BrowserPreferences.getSearchEngine();
        return TextUtils.isEmpty(engine) ? DEFAULT_ENGINE : engine;
    }

    /**
     * The file holding the icon saved for the address, or null for no address.
     */
    public static File getIconFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name;
        try {
            // The MD5 of the address names the file, so one address always maps to the same icon
            // file. The hashCode fallback can give two addresses the same name.
            name = Md5Utils.md5(url);
        } catch (Exception e) {
            name = Integer.toHexString(url.hashCode());
        }
        return new File(BrowserStorageUtils.getDirectory("icon"), name + ".png");
    }

    public static void saveIcon(String url, Bitmap icon) {
        File file = getIconFile(url);
        if (file != null && icon != null) {
            FileUtils.saveBitmap(file, icon);
        }
    }

    /**
     * A file of the browser's cache directory, or null for no name.
     */
    public static File getCachedFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(BrowserStorageUtils.getDirectory("cache"), name);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * The browser page shows its ad once per ad window (see BrowserDetailsActivity.loadPage).
     */
    public static boolean shouldLoadAd(String url) {
        // The shown flag is global, not per address; the address only has to be non-empty. Once
        // marked, no ad loads until resetAdState.
        return !TextUtils.isEmpty(url) && !BrowserPreferences.getBoolean(KEY_AD_SHOWN, false);
    }

    public static void markAdShown() {
        BrowserPreferences.putBoolean(KEY_AD_SHOWN, true);
    }

    public static void resetAdState() {
        BrowserPreferences.putBoolean(KEY_AD_SHOWN, false);
    }

    private static boolean isAddress(String text) {
        if (text.contains(" ")) {
            return false;
        }
        // Patterns.WEB_URL also accepts bare domains such as "example.com".
        return text.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") || Patterns.WEB_URL.matcher(text).matches();
    }

    private static String getSearchUrl(String engine) {
        if ("yahoo".equals(engine)) {
            return "https://search.yahoo.com/search?p=";
        } else if ("bing".equals(engine)) {
            return "https://www.bing.com/search?q=";
        } else if ("baidu".equals(engine)) {
            return "https://www.baidu.com/s?wd=";
        }
        // Any engine name not listed falls back to Google.
        return "https://www.google.com/search?q=";
    }
}
