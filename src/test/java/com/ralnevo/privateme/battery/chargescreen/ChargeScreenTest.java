/*
 * Drives the charge screen through battery and screen broadcasts. Plugging in opens
 * ChargeScreenActivity with the level, status and remaining time, unplugging keeps it from
 * opening, and turning the screen on while charging opens it again. Each battery change is sent as
 * the sticky ACTION_BATTERY_CHANGED broadcast, followed by the app's wait before it launches. Each
 * opened screen is read off the next started activity and built by hand, since Robolectric starts
 * nothing itself.
 */
package com.ralnevo.privateme.battery.chargescreen;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.framesUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.battery.manager.BatteryMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChargeScreenTest {

    /** The system's sticky battery broadcast, then the time the app waits before opening its screen. */
    private static void battery(int level, int plugged) {
        // Sticky, so a receiver registered later still reads the latest state; a scale of 100
        // makes the level a percentage.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static ActivityController<ChargeScreenActivity> openedChargeScreen() {
        // getNextStartedActivity removes the intent it returns, so a later call sees only launches
        // made after this one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a charge screen opened", next);
        assertEquals(ChargeScreenActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume with the intent the app sent.
        return Robolectric.buildActivity(ChargeScreenActivity.class, next).setup();
    }

    /** Swiping to the empty page closes the screen. */
    private static void swipeAway(ActivityController<ChargeScreenActivity> controller) {
        ((ViewPager) controller.get().findViewById(R.id.battery_viewpager)).setCurrentItem(0);
        // After the swipe, 250 ms of looper time lets the screen finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(controller.get().isFinishing());
        // The finished activity is taken down so it does not linger into the next steps.
        controller.pause().stop().destroy();
    }

    private static String text(ChargeScreenActivity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void pluggingInOpensTheChargeScreenWithTheLevelAndUnpluggingHidesIt() throws Exception {
        // The screen's animations repeat forever: frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        battery(37, BatteryManager.BATTERY_PLUGGED_AC);
        ActivityController<ChargeScreenActivity> controller = openedChargeScreen();
        ChargeScreenActivity first = controller.get();
        framesUntil(() -> "37".equals(text(first, R.id.csp_battery_level_tv)));
        // At 37% on AC the status reads continuous; for the remaining time checked next, 3200 mAh
        // × 0.63 = 2016 mAh at 950 an hour is about 2.12 hours, that is 2 hours and 7 minutes.
        assertEquals(first.getString(R.string.charge_status_continuous), text(first, R.id.csp_battery_status));
        // 3200 mAh at 63% to go, 950 an hour on AC
        assertEquals(first.getString(R.string.charge_remain_time_tip, 2, 7), text(first, R.id.csp_battery_time_remain));

        swipeAway(controller);

        // Unplugged at the same level: the screen counts as closed and nothing new is launched.
        battery(37, 0);
        assertFalse(BatteryMonitor.isChargeScreenShown());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the phone tells a plug-in twice: one screen opens, with the new level
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The plug-in arrives both as ACTION_POWER_CONNECTED and as a battery change, now at 92%
        // over USB.
        battery(92, BatteryManager.BATTERY_PLUGGED_USB);
        ChargeScreenActivity second = openedChargeScreen().get();
        // Only one screen opens for the two notices.
        assertNull(shadowOf(app).getNextStartedActivity());
        framesUntil(() -> "92".equals(text(second, R.id.csp_battery_level_tv)));
        // At 92% over USB the status reads trickle, and the monitor reports the screen as shown.
        assertEquals(second.getString(R.string.charge_status_trickle), text(second, R.id.csp_battery_status));
        assertTrue(BatteryMonitor.isChargeScreenShown());
    }

    @Test
    public void theScreenTurnedOnWhileChargingBringsTheChargeScreenBackOnce() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        // The first screen, opened by plugging in, is swiped away before the screen-on check.
        swipeAway(openedChargeScreen());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Turning the screen off and on while still charging brings one new launch after the 500
        // ms wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        openedChargeScreen();
        assertNull(shadowOf(app).getNextStartedActivity());
        // a launch while one is open brings that one forward instead of stacking another
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, ChargeScreenActivity.class), 0).launchMode);

        // Once unplugged, a further screen-on launches nothing.
        battery(50, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
