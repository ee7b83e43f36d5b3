/*
 * Opens outside content from any Context: a social page, store links and promoted apps. Each
 * method builds a VIEW intent that targets a specific installed app when one is present and
 * otherwise falls back to any handler. Every launch adds the new-task flag, so callers need not be
 * an Activity. redirectFacebookIntent instead rewrites an intent it is given, and stores a flag in
 * DataManager that stops it from rewriting again while the flag stays set.
 */
package com.ralnevo.privateme.business.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Helpers for opening the Facebook page, Google Play links and promoted apps.
 */
public final class BrowserLauncher {

    public static void openFacebook(String text, Context context) {
        Uri uri = null;
        try {
            uri = Uri.parse(text);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Text with no "scheme:" prefix has an empty scheme, so the method returns without
        // launching anything.
        if (TextUtils.isEmpty(uri.getScheme())) {
            Logger.debug("WebUtil", "openFacebook, schema is empty.");
            return;
        }
        boolean hasFB = AppUtils.isAppInstalled(context, "com.facebook.katana");
        Intent intent = new Intent();
        String pageId = "131285420695378";
        if (hasFB) {
            uri = Uri.parse("fb://page/" + pageId);
            ComponentName fbActivity = new ComponentName("com.facebook.katana",
                    "com.facebook.katana.IntentUriHandler");
            intent.setComponent(fbActivity);
        }
        // The data is set after the branch, so it is the deep link when the app is present and the
        // caller's uri otherwise.
        intent.setData(uri);
        intent.setAction("android.intent.action.VIEW");
        // The new-task flag is required when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri url = Uri.parse("https://www.facebook.com/privatemeapps");
            Intent webIntent = new Intent("android.intent.action.VIEW");
            webIntent.setData(url);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

    /**
     * Uses the same validation as openFacebook. When the store app is installed, setPackage pins
     * the intent to it so the link opens there rather than in another handler; otherwise any VIEW
     * handler may take it. A launch failure is only printed, and the caller learns nothing.
     */
    public static void openGooglePlay(String text, Context context) {
        Uri uri = null;
        try {
            uri = Uri.parse(text);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(uri.getScheme())) {
            Logger.debug("WebUtil", "openGooglePlay, schema is empty.");
            return;
        }
        boolean hasGP = AppUtils.isAppInstalled(context, "com.android.vending");
        Intent intent = new Intent();
        if (hasGP) {
            intent.setPackage("com.android.vending");
        }
        intent.setData(uri);
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether an activity was started, choosing among three targets. An installed pkg is
     * opened through its launch intent. A missing pkg with the store app present opens the store
     * details page built from marketKey + pkg + rs, so pkg "a.b" gives a link ending
     * "id=a.b&referrer=utm_source=PG_MSGCENTER". With neither installed, the page falls back to
     * url.
     */
    public static boolean openPromotion(Context context, String url, String pkg) {
        boolean success;
        // An empty or null pkg returns false without looking at url, even when url is set.
        if (TextUtils.isEmpty(pkg)) {
            Logger.error("WebUtil", "openPromotion, pkg is null.");
            success = false;
        } else {
            boolean contains = AppUtils.isAppInstalled(context, pkg);
            Intent intent = null;
            if (contains) {
                PackageManager pm = context.getPackageManager();
                intent = pm.getLaunchIntentForPackage(pkg);
                // Installed apps without a launcher activity cannot be opened
                if (intent == null) {
                    return false;
                }
            } else {
                intent = new Intent("android.intent.action.VIEW");
                if (AppUtils.isAppInstalled(context, "com.android.vending")) {
                    intent.setPackage("com.android.vending");
                    String marketKey = "https://play.google.com/store/apps/details?id=";
                    String rs = "&referrer=utm_source=PG_MSGCENTER";
                    intent.setData(Uri.parse(marketKey + pkg + rs));
                } else {
                    // When neither pkg nor the store app is installed, url is the only fallback,
                    // and an empty one ends in false.
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    intent.setData(Uri.parse(url));
                }
            }
            // The flag is added to whichever of the three intents was built.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * Returns the given intent unchanged unless packageName is the Facebook package, the stored
     * login_facebook flag is true and direct_to_fb_home is false. In that case the argument is
     * discarded and a new intent for the fixed page, sent through IntentUriHandler, is returned.
     * direct_to_fb_home is then set, so later calls pass the original intent through.
     */
    public static Intent redirectFacebookIntent(String packageName, Intent intent) {
        boolean isLogined = DataManager.getInstance().getBoolean("login_facebook");
        boolean isFBtoHome = DataManager.getInstance().getBoolean("direct_to_fb_home");
        if ("com.facebook.katana".equals(packageName) && isLogined && !isFBtoHome) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("fb://page/131285420695378"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.facebook.katana", "com.facebook.katana.IntentUriHandler"));
            DataManager.getInstance().put("direct_to_fb_home", true,
                    new DataManager.DATA_FILES[0]);
        }
        return intent;
    }
}
