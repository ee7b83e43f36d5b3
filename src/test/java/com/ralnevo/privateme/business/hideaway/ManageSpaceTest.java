/*
 * Checks the manage-space screen. With a lock pattern set, it opens the gesture lock screen.
 * Otherwise, confirming its dialog deletes the app's data directory and kills each listed process
 * of the app. Fake running processes are given to the ActivityManager shadow so the kills can be
 * checked by pid.
 */
package com.ralnevo.privateme.business.hideaway;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.ralnevo.privateme.business.profile.GestureLockActivity;
import com.ralnevo.privateme.business.profile.LockTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageSpaceTest {

    /**
     * Builds a process entry with only its name and pid set, enough for the app to pick out its
     * own processes.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = pid;
        return info;
    }

    @Test
    public void withAPatternSetManageSpaceOpensTheLockScreenOverItself() throws Exception {
        // Stores a pattern named "Rex" over cells 0, 3, 6 and 7 before the screen opens.
        LockTest.setPattern("Rex", 0, 3, 6, 7);
        SettingManageActivity manage = Robolectric.buildActivity(SettingManageActivity.class).setup().get();
        LockTest.started(manage, GestureLockActivity.class);
    }

    @Test
    public void manageSpaceWipesTheAppsDataAndEndsItsProcesses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        running.add(process(app.getPackageName(), 4001));
        // A second process with the ":core" suffix also belongs to the app and must be killed as
        // well.
        running.add(process(app.getPackageName() + ":core", 4002));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
        // The data directory is the files directory's parent. Writing a file into it gives the
        // wipe something to remove.
        final File data = app.getFilesDir().getParentFile();
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "kept"))) {
            out.write(1);
        }

        // The system's "Manage space" button opens the screen the manifest names.
        String screen = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).manageSpaceActivityName;
        ActivityController<? extends Activity> manage = Robolectric.buildActivity(
                Class.forName(screen).asSubclass(Activity.class), new Intent().setClassName(app, screen)).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manage.get().isFinishing());
        // The activity is taken through to destroy before waiting, so work tied to its teardown
        // also runs.
        manage.pause().stop().destroy();

        // The wipe runs in the background. After it, a further second of clock lets delayed kills
        // run for both pids.
        idleUntil(() -> !data.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(4002));
        assertTrue(ShadowProcess.wasKilled(4001));
    }
}
