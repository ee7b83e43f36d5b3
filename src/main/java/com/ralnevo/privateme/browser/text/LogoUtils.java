package com.ralnevo.privateme.browser.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.helper.utils.Logger;

public final class LogoUtils {
    private static int[] logoDrawables = new int[]{R.drawable.br_logo_def_0,
            R.drawable.br_logo_def_1, R.drawable.br_logo_def_2,
            R.drawable.br_logo_def_3, R.drawable.br_logo_def_4,
            R.drawable.br_logo_def_5, R.drawable.br_logo_def_6,
            R.drawable.br_logo_def_7, R.drawable.br_logo_def_8};

    /**
     * Get the logo drawable for a url. Different urls from the same website
     * get the same logo drawable background.
     *
     * @param context the context.
     * @param url     the url of the web site.
     * @return the logo drawable.
     */
    public static Drawable getLogoDrawable(Context context, String url) {
        int index = Math.abs(getLogoIndex(url));

        Drawable result = context.getResources().getDrawable(index >= logoDrawables.length
                ? logoDrawables[0] : logoDrawables[index]);

        Uri uri = Uri.parse(url);
        int color = 0;
        String host;
        if (null != uri && !TextUtils.isEmpty(host = uri.getHost())) {
            color = BrowserPreferences.getInt(getLogoColorKey(host), 0);
        }
        if (color > 0 && result instanceof ShapeDrawable) {
            Paint paint = ((ShapeDrawable) result).getPaint();
            paint.setColor(color);
        }

        return result;
    }

    /**
     * Get the logo index. Different urls from the same website get the same
     * logo index.
     *
     * @param url the url to the web site.
     * @return the logo index, which may be negative.
     */
    private static int getLogoIndex(String url) {
        int result = 0;
        Uri uri = Uri.parse(url);
        if (null == uri) {
            return result;
        }

        String host = uri.getHost();
        if (host == null) {
            return result;
        }
        if (host.contains(".")) {
            int dotPos = host.indexOf(".");
            String logoHost = host.substring(dotPos + 1);
            Logger.debug("LogoUtil", "get logo index, sub host: %s", logoHost);
            result = (logoHost.toLowerCase().charAt(0) - 'a') % logoDrawables.length;
            if (result >= logoDrawables.length) {
                result = 0;
            }
        }

        return result;
    }

    public static String getLogoInitial(String url) {
        Uri uri = Uri.parse(url);

        if (uri == null) {
            return "";
        }

        String host = uri.getHost();
        if (host != null && host.contains(".")) {
            int dotPos = host.indexOf(".");
            String logoHost = host.substring(dotPos + 1);
            return logoHost.substring(0, 1);
        }
        return "";
    }

    public static void setLogoColor(String url, int color) {
        Uri uri = Uri.parse(url);
        if (null == uri) return;

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return;

        BrowserPreferences.putInt(getLogoColorKey(host), color);
    }

    private static String getLogoColorKey(String host) {
        return host + "_color";
    }
}
