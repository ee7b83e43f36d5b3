/*
 * Checks the private space's home screen. Hidden apps show up and launch through a loading screen,
 * and removed packages drop off the list. Apps installed after a market search are offered for
 * hiding, a market picked in the chooser becomes the default, and APKs opened inside the space are
 * installed while other files are refused. deviceApp registers an app with Robolectric's package
 * manager: a small file as its APK, plus a launcher activity. nextStarted drains the
 * started-activity queue until the wanted class appears, and appRow finds an app's row by its
 * AppItem tag. App work finishes asynchronously, so every step waits with idleUntil.
 */
package com.ralnevo.privateme.business.home;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static com.ralnevo.privateme.business.profile.PreventUninstallTest.clickDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.server.pm.TAppManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpaceHomeTest {

    /** Puts an app on the device: its APK file and its launcher screen. */
    public static File deviceApp(String packageName) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The "APK" holds only the package name's bytes, enough for a readable source path but not
        // an archive.
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(packageName.getBytes("UTF-8"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // The label is the name's last segment, for example "com.example.market7" gives "market7",
        // the text the chooser test looks for.
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The main action and launcher category filter lets launcher queries find the app's main
        // activity.
        pm.addIntentFilterForActivity(main, launcher);
        return apk;
    }

    /** The next screen started on the device that is of the given class (others are passed over). */
    public static Intent nextStarted(final String className) throws Exception {
        // A one-element array, since the lambda cannot assign a local variable.
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            Application app = RuntimeEnvironment.getApplication();
            Intent next;
            // Each Intent read is taken off the queue, so ones of other classes are dropped for
            // good. The loop stops at the first match, so later ones stay queued.
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                ComponentName screen = next.resolveActivity(app.getPackageManager());
                if (screen != null && className.equals(screen.getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The home's row of the app, or null while the home does not show it. */
    public static View appRow(HomeTabActivity home, String packageName) {
        RecyclerView list = home.findViewById(R.id.tab_app_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof HomeAdapter.AppItem && packageName.equals(((HomeAdapter.AppItem) tag).appModel.packageName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aHiddenAppOpensFromTheHome() throws Exception {
        File apk = deviceApp("com.example.notes");
        // FLAG_HIDE installs the app into the space as a hidden app.
        AppInterface.getInstance().installApp(apk.getPath(), TAppManagerService.FLAG_HIDE);
        final HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        idleUntil(() -> appRow(home, "com.example.notes") != null);

        appRow(home, "com.example.notes").performClick();

        Intent loading = nextStarted(LoadingActivity.class.getName());
        final LoadingActivity launching = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        // Building the loading screen starts the app's own main activity, which nextStarted then
        // finds.
        assertEquals("com.example.notes", nextStarted("com.example.notes.MainActivity").getComponent().getPackageName());
        // the launch's last step closes the loading screen; the app counts as running before that
        idleUntil(launching::isFinishing);
        assertTrue(ActivityLauncher.getInstance().isAppRunning("com.example.notes", 0));
    }

    @Test
    public void aPackageRemovedFromTheDeviceLeavesTheHome() throws Exception {
        File apk = deviceApp("com.example.maps");
        AppInterface.getInstance().installApp(apk.getPath(), 0);
        final HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        idleUntil(() -> appRow(home, "com.example.maps") != null);

        // The package is removed and its file deleted before the broadcast, so the home finds it
        // gone when it reacts.
        shadowOf(home.getPackageManager()).removePackage("com.example.maps");
        assertTrue(apk.delete());
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.maps", null)));

        idleUntil(() -> appRow(home, "com.example.maps") == null);
    }

    @Test
    public void anAppInstalledFromTheMarketSearchIsOfferedForHidingAndHidden() throws Exception {
        deviceApp("com.android.vending");
        IntentFilter search = new IntentFilter(Intent.ACTION_VIEW);
        search.addCategory(Intent.CATEGORY_DEFAULT);
        search.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.android.vending", "com.android.vending.MainActivity"), search);
        // Play is the phone's only market and none was picked: it is the market searched.
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ActivityController<AddHideAppActivity> hideScreen = Robolectric.buildActivity(AddHideAppActivity.class).setup();
        final AddHideAppActivity hide = hideScreen.get();

        hide.findViewById(R.id.search_tip_rt).performClick();
        idleUntil(() -> hide.findViewById(R.id.search_app_view) != null);
        View input = hide.findViewById(R.id.search_app_view);
        ((EditText) input.findViewById(R.id.search_et)).setText("chat");
        input.findViewById(R.id.search_icon).performClick();
        Intent market = nextStarted("com.android.vending.MainActivity");
        // The typed query goes into the market link as q=chat.
        assertEquals("market://search?q=chat", market.getDataString());

        // the user is back on the home when the app comes in
        hideScreen.pause().stop().destroy();
        home.pause().resume();
        deviceApp("com.example.chat");
        // PACKAGE_ADDED for the searched app makes the space offer to hide it.
        home.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.chat", null)));
        Intent offer = nextStarted(HideInstallDownloadActivity.class.getName());
        Robolectric.buildActivity(HideInstallDownloadActivity.class, offer).setup();
        clickPositive();

        idleUntil(() -> AppInterface.getInstance().isAppInstalled("com.example.chat"));
        assertTrue(AppInterface.getInstance().getAppSetting("com.example.chat").hidden);
        // the offer knew it came from the home
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> "hidedia_GP/pm_yes".equals(log.msg)));
    }

    @Test
    public void aMarketOnTheLastPageOfTheChooserCanBePickedAsTheDefault() throws Exception {
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("market");
        for (int i = 1; i <= 7; i++) {
            deviceApp("com.example.market" + i);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                    new ComponentName("com.example.market" + i, "com.example.market" + i + ".MainActivity"), links);
        }
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        clickDrawerRow(home, R.string.prf_opt_sel_mark);
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewPager pages = chooser.findViewById(R.id.select_market_vg);

        // seven markets make three pages: the user swipes on to the third, which holds the seventh
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        ArrayList<View> seventh = new ArrayList<>();
        chooser.findViewsWithText(seventh, "market7", View.FIND_VIEWS_WITH_TEXT);
        ((View) seventh.get(0).getParent()).performClick();

        assertEquals(home.getString(R.string.sel_market_tip, "market7"), ShadowToast.getTextOfLatestToast());
        // The chosen package is stored under "default_market", and the chosen market is also
        // installed into the space.
        assertEquals("com.example.market7", DataManager.getInstance().getString("default_market"));
        idleUntil(() -> AppInterface.getInstance().isAppInstalled("com.example.market7"));
    }

    @Test
    public void anApkOpenedInsideTheSpaceIsTakenIntoItAndAPathThatIsNoApkIsRefused() throws Exception {
        // reader.apk is an APK that holds only the manifest of com.example.reader (made with aapt).
        Application app = RuntimeEnvironment.getApplication();
        // The bundled resource is copied to a real file, since the app opens it by path.
        File apk = new File(app.getCacheDir(), "reader.apk");
        try (InputStream in = SpaceHomeTest.class.getResourceAsStream("/apk/reader.apk");
             FileOutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }

        // An ACTION_VIEW of an APK-typed file started inside the space for user 0 routes to the
        // space's installer screen.
        ActivityLauncher.getInstance().startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"), 0);
        Intent installer = nextStarted(HideMarketInstallerActivity.class.getName());
        Robolectric.buildActivity(HideMarketInstallerActivity.class, installer).setup();
        clickPositive();
        idleUntil(() -> AppInterface.getInstance().isAppInstalled("com.example.reader"));
        // The installed app records the opened file's path as its APK path.
        assertEquals(apk.getPath(), AppInterface.getInstance().getAppSetting("com.example.reader").apkPath);

        File text = new File(app.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an archive".getBytes("UTF-8"));
        }
        // ACTION_INSTALL_PACKAGE on a text file still reaches the installer screen, which finishes
        // right away instead of offering an install.
        ActivityLauncher.getInstance().startActivity(new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(text)), 0);
        Intent refused = nextStarted(HideMarketInstallerActivity.class.getName());
        assertTrue(Robolectric.buildActivity(HideMarketInstallerActivity.class, refused).setup().get().isFinishing());
    }
}
