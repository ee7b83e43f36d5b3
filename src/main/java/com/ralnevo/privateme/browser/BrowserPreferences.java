/*
 * Static access to one private SharedPreferences file, opened once in the static initializer
 * through PrivateApp.getContext(). Typed getters return the stored value or a fixed default for
 * their key. Every setter writes through a fresh editor and calls apply(), which updates the
 * in-memory values at once and writes to disk in the background. The public key constants let
 * other code reach the same entries through the generic getters and setters.
 */
package com.ralnevo.privateme.browser;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevo.privateme.PrivateApp;

public final class BrowserPreferences{
    /**
     * Shared by every method and assigned when the class is first initialized, so the application
     * context must exist before any static method here is called.
     */
    private static SharedPreferences prefs;
    static {
        // Stored values live under this file name, so changing it starts from empty preferences.
        prefs= PrivateApp.getContext().getSharedPreferences("pref_brwoser.pref",
                Context.MODE_PRIVATE);
    }
    /**
     * These key strings are what is stored on disk; renaming one makes its getter fall back to its
     * default.
     */
    public static final String TAG_SAVE_FORM = "save_form_tag";
    public static final String TAG_SAVE_PASSWORD = "save_password_tag";
    public static final String TAG_SAVE_ALLOW = "save_allow_tag";

    public static final String WEB_TEXT_SIZE = "web_text_size";

    /**
     * preference for image removing
     */
    public static final String WEB_REMOVE_IMAGE = "web_block_image";

    /**
     * preference for user agent profile
     */
    public static final String WEB_UA_PROFILE = "web_ua_prof";

    public static final String IS_FULL_SCREEN = "is_full_screen";
    public static final String DEFAULT_FOLDER_SYSTEM = "system";
    public static final String SELECT_FOLDER = "select_folder";

    public static final String SEARCH_ENGINE = "search_engine";

    /**
     * save form and password
     *
     * @return if form saved for next time login
     */
        public static boolean isSaveFormEnabled() {
            // Returns true until the key has been stored as false.
            return prefs.getBoolean(TAG_SAVE_FORM, true);
        }

        public static boolean isSavePasswordEnabled() {
            return prefs.getBoolean(TAG_SAVE_PASSWORD, true);
        }

    @SuppressWarnings("unused")
    public static boolean isImageBlocked() {
        return prefs.getBoolean(WEB_REMOVE_IMAGE, false);
    }

    public static boolean isSaveAllowEnabled() {
        return prefs.getBoolean(TAG_SAVE_ALLOW, true);
    }

    public static String getSelectFolder() {
        // Falls back to DEFAULT_FOLDER_SYSTEM, "system", when no folder has been stored.
        return prefs.getString(SELECT_FOLDER, DEFAULT_FOLDER_SYSTEM);

    }

    public static String getUserAgentProfile() {
        // Returns an empty string when nothing is stored.
        return prefs.getString(WEB_UA_PROFILE, "");
    }

    public static int getTextSize() {
        return prefs.getInt(WEB_TEXT_SIZE, 1);
    }

    public static boolean isFullScreen() {
        return prefs.getBoolean(IS_FULL_SCREEN, false);
    }

    @SuppressWarnings("unused")
    public static String getSearchEngine() {
        // Unlike the other getters the default here is null, so callers must handle a missing
        // engine.
        return prefs.getString(SEARCH_ENGINE, null);
    }

    @SuppressWarnings("unused")
    public static void setSearchEngine(String engine) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SEARCH_ENGINE, engine);
        editor.apply();
    }

    /**
     * The generic setters and getters do no type checking; reading a key with a getter of another
     * type than the one it was written with makes SharedPreferences throw ClassCastException.
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
    @SuppressWarnings("unused")
    public static int getInt(String key, int defaultValue) {

        return prefs.getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key, long defaultValue) {

        return prefs.getLong(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // A missing key yields the passed defaultValue.
        return prefs.getBoolean(key, defaultValue);
    }

}
