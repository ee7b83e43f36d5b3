package com.ralnevo.privateme.business.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.ralnevo.privateme.business.AppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Colours taken from the apps' icons (for the quick-launch circles of the private step), kept per
 * package. Asking for an app's colour when it is opened also makes it the most recent app.
 */
public final class AppIconColorCache {

    /**
     * Opaque ARGB green, used when the palette gives neither a vibrant nor a dominant colour.
     */
    private static final int DEFAULT_COLOR = 0xFF4CAF50;
    /**
     * Bounds only the recent list; the colour map grows with every package asked for.
     */
    private static final int MAX_KEPT = 10;

    /**
     * Keyed by package name. A colour once taken stays for the life of the process, even if the
     * icon changes.
     */
    private static final Map<String, Integer> colors = new HashMap<String, Integer>();
    private static final LinkedList<AppModel> recentApps = new LinkedList<AppModel>();

    /**
     * The icon's vibrant colour, else its dominant one; the default green when the icon has none.
     */
    public static synchronized int getIconColor(AppModel appModel) {
        // The app is marked recent even when its colour is already cached.
        markRecent(appModel);
        Integer color = colors.get(appModel.packageName);
        if (color == null) {
            color = DEFAULT_COLOR;
            Bitmap bitmap = toBitmap(appModel.getIcon());
            if (bitmap != null) {
                Palette palette = Palette.from(bitmap).generate();
                // Vibrant is tried first, then dominant, then DEFAULT_COLOR.
                color = palette.getVibrantColor(palette.getDominantColor(DEFAULT_COLOR));
            }
            // The fallback colour is stored too, so an icon without a bitmap or colour is not
            // worked on again.
            colors.put(appModel.packageName, color);
        }
        return color;
    }

    /**
     * Up to max apps, the most recently opened first.
     */
    public static synchronized List<AppModel> getRecentApps(int max) {
        // A max of zero or less gives an empty list.
        List<AppModel> apps = new ArrayList<AppModel>();
        for (AppModel model : recentApps) {
            if (apps.size() >= max) {
                break;
            }
            apps.add(model);
        }
        return apps;
    }

    private static void markRecent(AppModel appModel) {
        // Each package is kept once. With [A, B, C], opening B gives [B, A, C].
        for (Iterator<AppModel> iterator = recentApps.iterator(); iterator.hasNext(); ) {
            if (iterator.next().packageName.equals(appModel.packageName)) {
                iterator.remove();
            }
        }
        recentApps.addFirst(appModel);
        // The oldest entries drop off the end once there are more than MAX_KEPT.
        while (recentApps.size() > MAX_KEPT) {
            recentApps.removeLast();
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The icon's own bitmap is used as it is, without copying.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
