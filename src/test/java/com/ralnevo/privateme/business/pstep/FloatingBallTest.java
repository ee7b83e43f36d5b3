/*
 * Tests the floating ball shown over apps launched from the space, and the boost white list's
 * ticks. The first test installs a hidden device app and switches the ball on in
 * PStepSettingActivity. It then launches the app from the home through LoadingActivity and checks
 * the ball after a home-key broadcast and after the home returns. The second test ticks the top
 * row of the white list and adds a third app while the list is stopped. WhiteListStore must still
 * mark only the ticked package.
 */
package com.ralnevo.privateme.business.pstep;

import static com.ralnevo.privateme.business.home.SpaceHomeTest.appRow;
import static com.ralnevo.privateme.business.home.SpaceHomeTest.deviceApp;
import static com.ralnevo.privateme.business.home.SpaceHomeTest.nextStarted;
import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static com.ralnevo.privateme.business.profile.PreventUninstallTest.clickDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.business.home.LoadingActivity;
import com.ralnevo.privateme.business.settings.process.BoostWhiteListActivity;
import com.ralnevo.privateme.business.settings.process.WhiteListStore;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.server.pm.TAppManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {

    /** The ball's visibility on the screen, GONE while it is not there. */
    private static int ball() {
        // Idling first lets posted adds or removals of the ball's window run. The first
        // FloatingActionButton among the recorded window views decides, and no such view reads as
        // GONE.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof FloatingActionButton) {
                return view.getVisibility();
            }
        }
        return View.GONE;
    }

    @Test
    public void theBallShowsOverAnAppLaunchedFromTheHomeAndTheHomeKeyHidesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = deviceApp("com.example.notes");
        AppInterface.getInstance().installApp(apk.getPath(), TAppManagerService.FLAG_HIDE);

        // The ball's switch, once the app may draw over other apps.
        ActivityController<PStepSettingActivity> settings = Robolectric.buildActivity(PStepSettingActivity.class).setup();
        // Overlay permission is granted before the click, so the check box's handler finds it
        // allowed when switching the ball on.
        ShadowSettings.setCanDrawOverlays(true);
        ((CheckBox) settings.get().findViewById(R.id.pstep_open_cb)).performClick();
        settings.pause().stop().destroy();

        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        idleUntil(() -> appRow(home.get(), "com.example.notes") != null);
        appRow(home.get(), "com.example.notes").performClick();
        // nextStarted takes the intent the row's click started. The home is paused before
        // LoadingActivity is set up and stopped after it, in the order of a real activity switch.
        Intent loadingIntent = nextStarted(LoadingActivity.class.getName());
        home.pause();
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, loadingIntent).setup();
        home.stop();
        nextStarted("com.example.notes.MainActivity");
        // LoadingActivity must start the app's MainActivity and then finish itself; only after
        // that is it torn down and the ball checked.
        idleUntil(() -> loading.get().isFinishing());
        loading.pause().stop().destroy();
        assertEquals(View.VISIBLE, ball());

        // The "homekey" reason extra is what marks this close-system-dialogs broadcast as a
        // home-key press.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertEquals(View.GONE, ball());

        // Back on the home, the ball shows again.
        home.restart().resume();
        assertEquals(View.VISIBLE, ball());
    }

    @Test
    public void aTickOnTheBoostWhiteListStaysWithItsAppWhenTheListChanges() throws Exception {
        AppInterface.getInstance().installApp(deviceApp("com.example.notes").getPath(), 0);
        AppInterface.getInstance().installApp(deviceApp("com.example.maps").getPath(), 0);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        clickDrawerRow(home, R.string.home_drawer_speed_list);
        ActivityController<BoostWhiteListActivity> whiteList = Robolectric.buildActivity(BoostWhiteListActivity.class,
                nextStarted(BoostWhiteListActivity.class.getName())).setup();
        RecyclerView rows = whiteList.get().findViewById(R.id.whtelist_rv);
        // Both installed apps must be laid out as rows before the top one is ticked.
        idleUntil(() -> rows.getChildCount() == 2);
        // The newest app is on top.
        rows.getChildAt(0).performClick();

        // Away from the list, the user adds another app to the space; it comes back on top.
        whiteList.pause().stop();
        // The app is installed while the list is stopped, so it appears only after the restart.
        // The order then becomes chat, maps, notes, and every earlier row moves down one place.
        AppInterface.getInstance().installApp(deviceApp("com.example.chat").getPath(), 0);
        whiteList.restart().resume();
        idleUntil(() -> rows.getChildCount() == 3);

        // maps was the top row when ticked, and the tick must follow that package to its new
        // position. chat, which now holds the ticked position, must stay unticked.
        assertTrue(WhiteListStore.isWhiteListed("com.example.maps"));
        assertFalse(WhiteListStore.isWhiteListed("com.example.notes"));
        assertFalse(WhiteListStore.isWhiteListed("com.example.chat"));
    }
}
