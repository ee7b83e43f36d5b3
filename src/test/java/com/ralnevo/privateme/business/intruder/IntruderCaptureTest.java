/*
 * Follows a wrong unlock from the gesture lock, through the saved intruder photo, to its row in
 * the intruder list. A front camera is registered, Rex's pattern is set and the lock is opened,
 * and a wrong pattern is drawn. The preview's surface callbacks are then fired by hand, and
 * IntruderHelper is polled until the photo is stored. The right pattern then unlocks and the
 * caught screen is awaited. Finally, the list opened from the home drawer must show the photo's
 * time.
 */
package com.ralnevo.privateme.business.intruder;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.framesUntil;
import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static com.ralnevo.privateme.business.profile.LockTest.draw;
import static com.ralnevo.privateme.business.profile.LockTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.business.profile.GestureLockActivity;
import com.ralnevo.privateme.business.profile.LockPatternView;
import com.ralnevo.privateme.business.profile.LockTest;
import com.ralnevo.privateme.business.profile.PreventUninstallTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IntruderCaptureTest {

    @Test
    public void aWrongUnlockTakesAPhotoThatTheIntruderListShowsWithItsTime() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 gets front-facing info, so a search for the front camera finds one.
        ShadowCamera.addCameraInfo(0, front);
        LockTest.setPattern("Rex", 0, 3, 6, 7);
        GestureLockActivity lock = LockTest.reopenLocked();
        LockPatternView pattern = lock.findViewById(R.id.lock_view);

        // This pattern differs from 0, 3, 6, 7 set above, so it counts as a wrong unlock.
        draw(pattern, 0, 1, 2, 5);
        // the hidden preview's surface comes up and the camera takes the photo
        CameraSurfacePreview preview = (CameraSurfacePreview) ((ViewGroup) lock.findViewById(R.id.lock_camera_preview)).getChildAt(0);
        // Robolectric never creates the surface by itself, so every registered callback is called
        // with the preview's holder to start the capture.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        idleUntil(() -> !IntruderHelper.loadIntruders(0).isEmpty());
        Intruder caught = IntruderHelper.loadIntruders(0).get(0);
        // A non-empty file at photoPath shows that the image bytes were written, not only the
        // record.
        assertTrue(new File(caught.photoPath).length() > 0);

        draw(pattern, 0, 3, 6, 7);
        assertTrue(lock.isFinishing());
        // The caught screen opens a second after both the unlock and the saved photo's callback,
        // which the save task posts after the row that the wait above saw.
        final Intent[] caughtScreen = new Intent[1];
        framesUntil(() -> {
            try {
                // started throws an AssertionError while no such intent has been started, and
                // catching it yields false so framesUntil keeps moving the clock. The one-slot
                // array lets the lambda hand the found intent out.
                caughtScreen[0] = caughtScreen[0] != null ? caughtScreen[0] : started(lock, IntrCatchedActivity.class);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        Robolectric.buildActivity(IntrCatchedActivity.class, caughtScreen[0]).setup();

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        PreventUninstallTest.clickDrawerRow(home, R.string.intr_catch_title);
        IntrMainActivity list = Robolectric.buildActivity(IntrMainActivity.class,
                started(home, IntrMainActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.aim_rv);
        // After the adapter reports its items, one more idle lets the rows be laid out before
        // their child views are read.
        idleUntil(() -> rows.getAdapter().getItemCount() > 2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = null;
        // The first laid-out row with a catch-time view is taken. Its text must equal the same
        // timestamp formatted as yyyy-MM-dd HH:mm:ss in English.
        for (int i = 0; i < rows.getChildCount() && time == null; i++) {
            time = rows.getChildAt(i).findViewById(R.id.imcp_catch_time_tv);
        }
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(caught.timestamp)),
                time.getText().toString());
    }
}
