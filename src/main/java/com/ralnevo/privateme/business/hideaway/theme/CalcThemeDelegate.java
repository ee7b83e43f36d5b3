/*
 * Supplies the calculator screen's text colours and background drawables. It prefers resources
 * bundled in this app whose names end with the last segment of the selected theme package, and
 * otherwise falls back to built-in defaults. One instance is created eagerly and loads the saved
 * package name from DataManager when built. changeTheme updates both the in-memory field and the
 * stored value. Each getter looks at the theme only when isThemeActive holds, and uses it only
 * when the suffixed name resolves to a nonzero identifier in this app's own package.
 */
package com.ralnevo.privateme.business.hideaway.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

public final class CalcThemeDelegate {

    /**
     * Built during class initialization, so PrivateApp.getContext() must already return a usable
     * context the first time this class is touched.
     */
    private static CalcThemeDelegate instance = new CalcThemeDelegate();

    private Context context;
    private Resources resources;
    private String themePkg;

    public static CalcThemeDelegate getInstance() {
        return instance;
    }

    public CalcThemeDelegate() {
        context = PrivateApp.getContext();
        resources = context.getResources();

        // Restores the last selected theme package, and changeTheme immediately writes the same
        // value back to storage.
        changeTheme(DataManager.getInstance().getString("theme_pkg", new DataManager.DATA_FILES[0]));
    }

    public final void changeTheme(String pkgName) {
        Logger.debug("CalcThemeDelegate", "changeTheme, pkgName: %s", pkgName);
        themePkg = pkgName;
        // A null name is stored as an empty string, while the field itself keeps the null; both
        // count as "no theme" in isThemePackage and isThemeActive.
        if (TextUtils.isEmpty(pkgName)) {
            DataManager.getInstance().putString("theme_pkg", "", new DataManager.DATA_FILES[0]);
        } else {
            DataManager.getInstance().putString("theme_pkg", pkgName, new DataManager.DATA_FILES[0]);
        }
    }

    /**
     * An empty selection counts as the base "com.ralnevo.calctheme" package; otherwise only an
     * exact match qualifies.
     */
    public final boolean isThemePackage(String pkgName) {
        // With themePkg null or empty, only the base package matches. A null pkgName never
        // matches, because equals returns false for null.
        return TextUtils.isEmpty(themePkg) && "com.ralnevo.calctheme".equals(pkgName)
                || themePkg != null && themePkg.equals(pkgName);
    }

    public final int getTextColor() {
        if (isThemeActive()) {
            // The lookup name gets the theme suffix from resolveResName, so each theme supplies
            // its own variant of the same base resource name.
            int id = getResIdentifier(context, "color", resolveResName("calc_text_color"));
            // getIdentifier gives 0 when no resource has that name, so a theme without this
            // particular resource falls through to the default below.
            if (id > 0) {
                return context.getResources().getColor(id);
            }
        }
        return Color.WHITE;
    }

    public final Drawable getNumberBgDrawable() {
        if (isThemeActive()) {
            int id = getResIdentifier(context, "drawable", resolveResName("calc_item_num_bg"));
            if (id > 0) {
                return context.getResources().getDrawable(id);
            }
        }
        return resources.getDrawable(R.drawable.calcul_item_num_bg);
    }

    public final Drawable getOperaBgDrawable() {
        if (isThemeActive()) {
            int id = getResIdentifier(context, "drawable", resolveResName("calc_item_opera_bg"));
            if (id > 0) {
                return context.getResources().getDrawable(id);
            }
        }
        return resources.getDrawable(R.drawable.calcul_item_opera_bg);
    }

    public final Drawable getInputFrameDrawable() {
        if (isThemeActive()) {
            int id = getResIdentifier(context, "drawable", resolveResName("calc_input_frame_bg"));
            if (id > 0) {
                return context.getResources().getDrawable(id);
            }
        }

        return new ColorDrawable(Color.WHITE);
    }

    public final int getInputTextColor() {
        if (isThemeActive()) {
            int id = getResIdentifier(context, "color", resolveResName("calc_input_text_color"));
            if (id > 0) {
                return context.getResources().getColor(id);
            }
        }

        return Color.parseColor("#313131");
    }

    /**
     * Appends the last segment of the theme package name to the resource name.
     */
    private String resolveResName(String resName) {
        // Example: themePkg "a.b.green" gives lastIndexOf 3 and midfix "green", so
        // "calc_item_num_bg" becomes "calc_item_num_bg_green". An empty name has index -1, and a
        // name whose only dot is at position 0 has index 0, so both leave resName unchanged.
        if (themePkg != null) {
            int index = themePkg.lastIndexOf('.');
            if (index > 0) {
                String midfix = themePkg.substring(index + 1);
                resName = resName + "_" + midfix;
            }
        }
        return resName;
    }

    private boolean isThemeActive() {
        // Either condition enables themed lookups on its own. If hasNoAd is true and no theme is
        // set, the getters look up the unsuffixed base names and use them whenever they exist.
        return BillingManager.getInstance().hasNoAd()
                || !TextUtils.isEmpty(themePkg) && AppUtils.isPackageInstalled(context, themePkg);
    }

    private static int getResIdentifier(Context context, String defType, String name) {
        // Returns 0 for a null context, a null or empty name, or an empty type. That is the same
        // value getIdentifier returns for an unknown name, so callers need only the single id > 0
        // check.
        return context == null || name == null || "".equals(name)
                || "".equals(defType) ? 0 : context.getResources()
                .getIdentifier(name, defType, context.getPackageName());
    }
}
