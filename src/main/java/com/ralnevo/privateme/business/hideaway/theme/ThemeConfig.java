/*
 * Static theme tables. themePackages and themeIcons are parallel arrays, so index i in one pairs
 * with index i in the other, and ThemeHelper.onPackageAdded stores such an index plus one. The
 * static block maps each theme package to the component name of the launcher activity alias that
 * ThemeHelper.resetToDefaultTheme disables.
 */
package com.ralnevo.privateme.business.hideaway.theme;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;

public final class ThemeConfig {

    /**
     * Order matters: the stored theme index points at positions in this array, and a lower
     * position wins in onPackageAdded. The base package sits last.
     */
    public static final String[] themePackages = new String[]{
            "com.ralnevo.calctheme.blue", "com.ralnevo.calctheme.yellow",
            "com.ralnevo.calctheme.green", "com.ralnevo.calctheme.black",
            "com.ralnevo.calctheme"
    };

    /**
     * Must keep the same length and order as themePackages, because callers pair the two arrays by
     * index.
     */
    public static final int[] themeIcons = new int[]{
            R.mipmap.ic_theme_blue_bg, R.mipmap.ic_theme_yellow_bg,
            R.mipmap.ic_theme_green_bg, R.mipmap.ic_theme_black_bg,
            R.mipmap.ic_theme_default_bg
    };

    public static GroupedIntruders<String, String> themeActivityAliases = new GroupedIntruders<>();
    public static GroupedIntruders<String, Integer> themeAliasIds = new GroupedIntruders<>();

    static {
        themeActivityAliases.put("com.ralnevo.calctheme",
                "com.ralnevo.privateme.business.hideaway.Main-caculator");
        themeActivityAliases.put("com.ralnevo.calctheme.black",
                "com.ralnevo.privateme.business.hideaway.Main-caculator-black");
        themeActivityAliases.put("com.ralnevo.calctheme.blue",
                "com.ralnevo.privateme.business.hideaway.Main-caculator-blue");
        themeActivityAliases.put("com.ralnevo.calctheme.green",
                "com.ralnevo.privateme.business.hideaway.Main-caculator-green");
        themeActivityAliases.put("com.ralnevo.calctheme.yellow",
                "com.ralnevo.privateme.business.hideaway.Main-caculator-yellow");
    }
}
