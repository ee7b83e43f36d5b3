/*
 * Holds browser settings as public static mutable fields whose defaults are set when the class
 * loads. Any code in the process can read or change them, and nothing here synchronizes or
 * persists them.
 */
package com.ralnevo.privateme.browser.text;

public final class BrowserConfig {

    public static String firstLaunchKey = "firstkey";
    public static boolean close_on_startup = false;
    public static int selectedIndex = -1;

    public static boolean showWelcome = true;

    public static String defaultHomeUrl = "gallery.example/picsite/index.html";
    public static boolean preloadEnabled = false;
    public static boolean adsEnabled = true;

    public static int startupMode = 1;
    public static int defaultTabIndex = -1;

    /**
     * Whether the page is shown in full screen (TWebView.setFullScreen).
     */
    public static boolean fullScreen = false;
}
