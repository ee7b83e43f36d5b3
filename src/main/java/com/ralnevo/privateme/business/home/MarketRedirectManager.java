/*
 * Decides, for an intent carrying a package URI and EXTRA_REPLACING, whether to offer hiding the
 * newly installed app. A timestamp stored by markGoToGpTime opens a 30-minute window. handleIntent
 * drops the intent if the window has closed, the install replaces a package, the app limit is
 * reached, the data is missing or the package is already in the private space. Otherwise it asks
 * the system package manager. A found package gets a background compat check that may post a
 * redirect to the main thread; a missing one opens the installer activity directly.
 */
package com.ralnevo.privateme.business.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

public class MarketRedirectManager {
    private static final String TAG = MarketRedirectManager.class.getSimpleName();
    /**
     * Eager singleton, created when the class loads.
     */
    private static MarketRedirectManager instance = new MarketRedirectManager();

    public static MarketRedirectManager getInstance() {
        return instance;
    }

    /**
     * Records the current time in milliseconds under goto_gp_time; handleIntent measures the
     * 30-minute window from this value.
     */
    public static void markGoToGpTime() {
        DataManager.getInstance().putLong("goto_gp_time", System.currentTimeMillis(), new DataManager.DATA_FILES[0]);
    }

    /**
     * check whether a goto gp time has been recorded
     *
     * @return
     */
    private static boolean hasRedirectTime() {
        // Any stored value of 0 or less counts as no recorded time.
        final long lastRedirectTime = DataManager.getInstance().getLong("goto_gp_time");
        return lastRedirectTime > 0;
    }

    /**
     * if gp was visited within the last 30 minutes, the install is not a replacement,
     * the app limit is not reached and the package is not installed in the private space yet,
     * then open the market installer to hide it
     */
    public final void handleIntent(Intent intent) {
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        Logger.debug(TAG, "processIntent, start...intent: %s, replacing: %s", intent, isReplacing);

        if (!hasRedirectTime()) {
            return;
        }

        // Example: recorded at 1,000,000 ms and now at 2,500,000 ms gives 1,500,000 elapsed, not
        // over 1,800,000, so not expired; at 2,900,000 ms the gap is 1,900,000, which is expired.
        // Exactly 1,800,000 still counts as inside.
        long s0 = System.currentTimeMillis();
        // Starts as expired, so a missing time also stops the flow.
        boolean redirectExpired = true;
        if (MarketRedirectManager.hasRedirectTime()) {
            long lastRedirectTime = DataManager.getInstance().getLong(
                    "goto_gp_time");
            // 30 minutes
            final int redirectConfigTime = 1800000;
            long redirectTime = s0 - lastRedirectTime;
            redirectExpired = redirectTime > redirectConfigTime;
        }
        if (redirectExpired ||
                isReplacing  ||
                HomeAppsHelper.isAppLimitReached()
                ) {
            return;
        }

        if (intent.getData() == null) {
            Logger.warn(TAG, "processIntent, intent's data is null.");
            return;
        }

        // For a package: URI, the scheme-specific part is the bare package name.
        String pkgName = intent.getData().getSchemeSpecificPart();
        if (AppInterface.getInstance().isAppInstalled(pkgName)) {
            Logger.warn(TAG, "processIntent, %s has installed.", pkgName);
            return;
        }

        Logger.debug(TAG, "processIntent, pkgname: %s", pkgName);
        try {
            // The compat check runs off the main thread; CheckInstalledPackageTask posts
            // RedirectToMarketRunnable to the main handler only when no compat rule applies.
            PackageInfo pkgInfo = AppInterface.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
            TaskRunner.runInBackground(new CheckInstalledPackageTask(this, pkgInfo, pkgName));
        } catch (PackageManager.NameNotFoundException e) {
            // When the system does not know the package, the compat check is skipped and the
            // installer opens at once on the calling thread.
            openMarketInstaller(pkgName);
        }

    }

    /**
     * open system intermediate install to hide
     *
     * @param pkgName package name
     */
    static void openMarketInstaller(String pkgName) {
        // The limit is checked again because this can also run later, from the background compat
        // path. FLAG_ACTIVITY_NEW_TASK is required because the application context starts the
        // activity.
        if (!HomeAppsHelper.isAppLimitReached()) {
            Intent openMarketIntent = new Intent(PrivateApp.getContext(), HideInstallDownloadActivity.class);
            openMarketIntent.putExtra("pkgname", pkgName);
            openMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PrivateApp.getContext().startActivity(openMarketIntent);
        }
    }
}
