package com.ralnevo.privateme.business.hideaway.theme;

import com.ralnevo.privateme.business.hideaway.PrivateMeCalculatorActivity;

/**
 * The calculator screens of the coloured themes. Each is the target of the launcher alias of its
 * theme ("Main-caculator-blue", ...), so the launcher shows the theme's icon; the default theme's
 * alias ("Main-caculator") targets PrivateMeCalculatorActivity itself.
 */
public final class ThemeActivityHolder {

    /**
     * Only holds the nested classes and is never created.
     */
    private ThemeActivityHolder() {
    }

    /**
     * The body stays empty. Each class is a separate component only so its own alias can point at
     * it.
     */
    public static class BlueThemeActivity extends PrivateMeCalculatorActivity {
    }

    public static class YellowThemeActivity extends PrivateMeCalculatorActivity {
    }

    public static class GreenThemeActivity extends PrivateMeCalculatorActivity {
    }

    public static class BlackThemeActivity extends PrivateMeCalculatorActivity {
    }
}
