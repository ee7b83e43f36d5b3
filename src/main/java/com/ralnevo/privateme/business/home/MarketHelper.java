package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.client.local.VirtualPackageManager;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.List;

/**
 * The default market the user picked (SelectMarketDelegate saves it as "default_market"): Google
 * Play is opened on the device, any other market runs inside the private space (installed there
 * with the flag value 162) and is started behind the loading window.
 */
public final class MarketHelper {
    private static final String TAG = MarketHelper.class.getSimpleName();

    private static final String GOOGLE_PLAY = "com.android.vending";

    private MarketHelper() {
    }

    /**
     * Package name of the saved default market. With none picked, the device's only market is the
     * default (there is nothing to choose from); otherwise it is empty or null.
     */
    public static String getDefaultMarket() {
        // An unset value is empty or null; both lead to the check of the device's markets.
        String market = DataManager.getInstance().getString("default_market", new DataManager.DATA_FILES[0]);
        if (TextUtils.isEmpty(market)) {
            List<AppModel> markets = SelectMarketDelegate.getMarketApps(PrivateApp.getContext());
            // With no market or with two or more, the value stays as it was read, empty or null.
            if (markets.size() == 1) {
                market = markets.get(0).packageName;
            }
        }
        return market;
    }

    /**
     * True for the market that is opened on the device instead of inside the space.
     */
    public static boolean isMarketPackage(String packageName) {
        return GOOGLE_PLAY.equals(packageName);
    }

    /**
     * True when the market can take a search query, that is, it handles market://search links.
     */
    public static boolean isMarketAvailable(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // An empty query is enough to test whether the market handles search links.
        Intent intent = buildSearchIntent(packageName, "");
        // Any matching activity counts. Because of setPackage, the market has to be on the device
        // to match.
        return !PrivateApp.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Installs the default market into the space when it is only on the device; Google Play
     * stays outside. Runs off the UI thread.
     */
    public static void ensureMarketInstalled() {
        String packageName = getDefaultMarket();
        // The empty check comes first, so isMarketPackage and isAppInstalled never see an empty
        // name.
        if (TextUtils.isEmpty(packageName) || isMarketPackage(packageName)
                || AppInterface.getInstance().isAppInstalled(packageName)) {
            return;
        }
        try {
            // The APK path comes from the device's copy; a market missing from the device is only
            // logged.
            ApplicationInfo appInfo = PrivateApp.getContext().getPackageManager()
                    .getApplicationInfo(packageName, 0);
            AppInterface.getInstance().installApp(appInfo.publicSourceDir, 162);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(TAG, "default market not installed: %s", packageName);
        }
    }

    /**
     * Opens the search results for the query in the market on the device.
     */
    public static void searchInMarket(String packageName, String query) {
        startOnDevice(buildSearchIntent(packageName, query), packageName);
    }

    /**
     * Starts the market on the device.
     */
    public static void launchApp(String packageName) {
        Context context = PrivateApp.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.debug(TAG, "no launch intent for %s", packageName);
            return;
        }
        startOnDevice(intent, packageName);
    }

    /**
     * Opens the search results for the query in the market's copy inside the space, behind the
     * loading window.
     */
    public static void searchWithLoading(String packageName, String query) {
        showLoading(packageName, buildSearchIntent(packageName, query));
    }

    /**
     * Starts the market's copy inside the space behind the loading window.
     */
    public static void launchWithLoading(String packageName) {
        showLoading(packageName, null);
    }

    /**
     * Shows the app's details page in the user's preferred store.
     */
    public static void openMarketDetails(String packageName) {
        AppUtils.openInPreferredStore(packageName);
    }

    private static Intent buildSearchIntent(String packageName, String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.encode percent-encodes the query ("a b" becomes "a%20b"), and a null query is sent
        // as an empty one.
        intent.setData(Uri.parse("market://search?q=" + Uri.encode(query == null ? "" : query)));
        // setPackage keeps the link to this one market, so no other market can take it.
        intent.setPackage(packageName);
        return intent;
    }

    private static void startOnDevice(Intent intent, String packageName) {
        // Needed because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            PrivateApp.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "cannot open market %s", packageName);
        }
    }

    /**
     * A null intent starts the app with its own launch intent; the market tip follows once the
     * loading window finishes.
     */
    private static void showLoading(String packageName, Intent intent) {
        // The copy in the space is tried first; the device's package info is used when the market
        // is not in the space.
        PackageInfo packageInfo = VirtualPackageManager.getInstance().getPackageInfo(packageName, 0, 0);
        if (packageInfo == null) {
            try {
                packageInfo = PrivateApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.debug(TAG, "market not found: %s", packageName);
                return;
            }
        }
        AppModel model = new AppModel(packageInfo);
        LoadingWindow window = new LoadingWindow(model, LoadingWindow.MODE_OTHER);
        window.setListener(new LoadingCallback(model, intent, 0, true));
        window.show();
    }
}
