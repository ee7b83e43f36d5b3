package com.ralnevo.privateme.business.hideaway.theme;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.profile.SecurityProxy;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * Theme screen of the calculator disguise: the themes of ThemeConfig, the one in use marked. A
 * theme can be used when it is the default one, when its package is installed or when ads were
 * removed; otherwise a dialog offers its store page or the upgrade. Using a theme stores it
 * (CalcThemeDelegate) and, while the calculator disguise is on, puts the launcher entry of that
 * theme in place of the current one. Opened with "from_pkg" (a theme that was just installed or
 * that asked for this screen), that theme is picked right away.
 */
public class CalcChangeThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "CalcChangeThemeActivity";

    /**
     * The base theme; it is built in and needs no package.
     */
    static final String DEFAULT_THEME_PKG = "com.ralnevo.calctheme";

    /**
     * Index-aligned with ThemeConfig.themePackages.
     */
    private static final int[] THEME_NAMES = new int[]{
            R.string.calc_theme_blue, R.string.calc_theme_yellow,
            R.string.calc_theme_green, R.string.calc_theme_black,
            R.string.calc_theme_default
    };

    private GridView themeGrid;
    private ThemeAdapter adapter;
    /**
     * Only the last get-theme dialog is kept. It is closed before another is shown and when this
     * screen is destroyed.
     */
    private AlertDialog getThemeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_change_theme);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.calc_change_theme);
        themeGrid = (GridView) findViewById(R.id.calc_theme_gv);
        adapter = new ThemeAdapter();
        themeGrid.setAdapter(adapter);
        themeGrid.setOnItemClickListener(this);

        // A from_pkg that is not in ThemeConfig.themePackages is ignored. One that is not
        // available yet opens the get-theme dialog at once.
        String fromPkg = getIntent().getStringExtra("from_pkg");
        Logger.debug(TAG, "onCreate, from_pkg: %s", fromPkg);
        if (!TextUtils.isEmpty(fromPkg)) {
            for (String pkg : ThemeConfig.themePackages) {
                if (pkg.equals(fromPkg)) {
                    selectTheme(pkg);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A theme may have been installed or ads removed on the screens this one opened.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a get-theme dialog that is still showing, so it does not outlive this screen.
        dismissDialog(getThemeDialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes themePackages, the same array the adapter shows, so the grid and this
        // lookup share one order.
        selectTheme(ThemeConfig.themePackages[position]);
    }

    /**
     * This is not cached. It is checked on every selection and every redraw, so an install or a
     * purchase shows on the next onResume.
     */
    static boolean isThemeAvailable(String pkg) {
        return DEFAULT_THEME_PKG.equals(pkg)
                || AppUtils.isPackageInstalled(PrivateApp.getContext(), pkg)
                || BillingManager.getInstance().hasNoAd();
    }

    final void selectTheme(String pkg) {
        if (isThemeAvailable(pkg)) {
            applyTheme(pkg);
        } else {
            // Tapping several faded themes leaves one dialog on screen instead of a stack.
            dismissDialog(getThemeDialog);
            getThemeDialog = DialogUtils.showDialog(this, getString(R.string.calc_theme_get_title),
                    getString(R.string.calc_theme_get_message),
                    getString(R.string.calc_theme_google_play), getString(R.string.calc_theme_upgrade),
                    new GooglePlayClickListener(this, pkg), new UpgradeClickListener(this));
            Analytics.logEvent(PrivateApp.getContext(), "themechange", "getdialog");
        }
    }

    private void applyTheme(String pkg) {
        Logger.debug(TAG, "applyTheme, pkg: %s", pkg);
        // The default theme is stored as no theme, which CalcThemeDelegate reads as the base one.
        CalcThemeDelegate.getInstance().changeTheme(DEFAULT_THEME_PKG.equals(pkg) ? null : pkg);
        // While the disguise is off, only the stored theme changes and the launcher entries are
        // left as they are.
        if (SecurityProxy.isCalculatorLockOn()) {
            // A package with no alias gives null, and switchLauncherEntry then changes nothing.
            switchLauncherEntry(ThemeConfig.themeActivityAliases.get(pkg));
        }
        // Redraws the grid so the selection mark moves to the new theme.
        adapter.notifyDataSetChanged();
        Toast.makeText(this, R.string.calc_theme_applied, Toast.LENGTH_SHORT).show();
        Analytics.logEvent(PrivateApp.getContext(), "themechange", pkg);
    }

    /**
     * Only the given alias stays enabled among the calculator entries; the default entry stays off.
     */
    private void switchLauncherEntry(String themeActivity) {
        if (TextUtils.isEmpty(themeActivity)) {
            return;
        }
        // The new entry is enabled before the others are disabled, so at least one calculator
        // entry stays enabled throughout the switch. DONT_KILL_APP keeps this screen running while
        // the components change.
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, themeActivity),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        for (String alias : ThemeConfig.themeActivityAliases.values()) {
            if (!alias.equals(themeActivity)) {
                pm.setComponentEnabledSetting(new ComponentName(this, alias),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
        // Main-default is disabled on every switch, whichever theme is chosen.
        pm.setComponentEnabledSetting(new ComponentName(this,
                        "com.ralnevo.privateme.business.hideaway.Main-default"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private static final class ViewHolder {
        ImageView icon;
        ImageView selected;
        TextView name;
    }

    /**
     * There is one cell per entry of themePackages. themeIcons and THEME_NAMES are read at the
     * same position, so all three need the same length and order.
     */
    private final class ThemeAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return ThemeConfig.themePackages.length;
        }

        @Override
        public final Object getItem(int position) {
            return ThemeConfig.themePackages[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell keeps its holder in the tag, so a recycled cell skips the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(CalcChangeThemeActivity.this)
                        .inflate(R.layout.calc_theme_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.calc_theme_icon);
                holder.selected = (ImageView) convertView.findViewById(R.id.calc_theme_sel_iv);
                holder.name = (TextView) convertView.findViewById(R.id.calc_theme_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String pkg = ThemeConfig.themePackages[position];
            holder.icon.setImageResource(ThemeConfig.themeIcons[position]);
            holder.name.setText(THEME_NAMES[position]);
            holder.selected.setVisibility(CalcThemeDelegate.getInstance().isThemePackage(pkg)
                    ? View.VISIBLE : View.INVISIBLE);
            // Themes that cannot be used yet are shown faded.
            holder.icon.setAlpha(isThemeAvailable(pkg) ? 1.0f : 0.5f);
            return convertView;
        }
    }
}
