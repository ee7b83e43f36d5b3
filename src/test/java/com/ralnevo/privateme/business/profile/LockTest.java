/*
 * Robolectric tests drive the app's pattern lock end to end: from the home drawer's protect dialog
 * through the lock settings to the pattern screen, then a screen-off broadcast and relaunch that
 * must open the lock screen. The helpers chain these screens by taking each started intent and
 * building the next activity from it. A pattern saved in one activity is read later by a
 * separately built lock screen, so each test sets its pattern before calling reopenLocked. The
 * tests check which patterns unlock, what a wrong one triggers, and how the security question
 * resets a forgotten pattern.
 */
package com.ralnevo.privateme.business.profile;

import static com.ralnevo.privateme.business.profile.PreventUninstallTest.clickDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /** The next screen started (from the activity or the application) of that class. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next;
        // Checks the activity's queue first, then the application's. Intents for other classes are
        // consumed and dropped, and the loop ends only on a match or when both queues are empty.
        while ((next = shadowOf(from).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component are skipped rather than compared by class name.
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Draws through the points (0 to 8, row by row) and lifts the finger. */
    public static void draw(LockPatternView view, int... points) {
        long now = SystemClock.uptimeMillis();
        // x and y are kept outside the loop so the final UP lands on the last point. With no
        // points, only an UP at (0, 0) is sent.
        float x = 0;
        float y = 0;
        for (int i = 0; i < points.length; i++) {
            // Index to cell centre: point 7 gives column 7 % 3 = 1, so x = 1.5 * width / 3 = width
            // / 2. It gives row 7 / 3 = 2, so y = 2.5 * height / 3.
            x = (points[i] % 3 + 0.5f) * view.getWidth() / 3;
            y = (points[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper clock by 400 ms runs callbacks the view posted with delays up
        // to that time, before the next draw or assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * From the drawer's "protect" dialog to the lock settings: sets the pattern (drawn twice) and
     * answers the first security question.
     */
    public static void setPattern(String answer, int... points) {
        PasswordSettingActivity setting = drawPattern(points);
        ((EditText) setting.findViewById(R.id.edt_answer_et)).setText(answer);
        setting.findViewById(R.id.save_bt).performClick();
        // A finishing activity shows the pattern and answer were accepted and the screen closed.
        assertTrue(setting.isFinishing());
    }

    /** From the drawer's "protect" dialog to the lock settings: draws the pattern twice. */
    static PasswordSettingActivity drawPattern(int... points) {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        clickDrawerRow(home, R.string.home_drawer_prot_pm);
        ShadowDialog.getLatestDialog().findViewById(R.id.lock_pm_rt).performClick();
        // The drawer step shared with PreventUninstallTest must run before LockSettingActivity
        // appears among the started intents.
        PreventUninstallTest.slide(home);
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class,
                started(home, LockSettingActivity.class)).setup().get();
        settings.findViewById(R.id.set_passw_view).performClick();

        PasswordSettingActivity setting = Robolectric.buildActivity(PasswordSettingActivity.class,
                started(settings, PasswordSettingActivity.class)).setup().get();
        // The first draw enters the pattern, and the second draw of the same points confirms it.
        draw((LockPatternView) setting.findViewById(R.id.lock_patter_set), points);
        draw((LockPatternView) setting.findViewById(R.id.lock_patter_set), points);
        // Flushes work queued by the confirmation so the caller sees the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    /** The screen goes off and the app is opened again: its lock screen comes first. */
    public static GestureLockActivity reopenLocked() {
        // Idling after the broadcast lets its receivers run before the home screen is rebuilt, and
        // that home screen then starts GestureLockActivity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        return Robolectric.buildActivity(GestureLockActivity.class,
                started(home, GestureLockActivity.class)).setup().get();
    }

    @Test
    public void aPatternSetFromTheDrawerUnlocksTheAppWhileAWrongOrShortOneDoesNot() {
        setPattern("Rex", 0, 3, 6, 7);
        GestureLockActivity lock = reopenLocked();
        LockPatternView pattern = lock.findViewById(R.id.lock_view);
        TextView tip = lock.findViewById(R.id.content_tv);
        ViewGroup camera = lock.findViewById(R.id.lock_camera_preview);

        // Three points produce the error tip but no capture, so the preview stays empty.
        draw(pattern, 0, 3, 6);
        assertEquals(lock.getString(R.string.lock_input_pass_error_tip), tip.getText().toString());
        assertEquals("a short pattern is no unlock attempt", 0, camera.getChildCount());
        assertFalse(lock.isFinishing());

        // Four wrong points count as an attempt and add exactly one child to the camera preview.
        draw(pattern, 0, 1, 2, 5);
        assertEquals("a wrong pattern starts the intruder capture", 1, camera.getChildCount());
        assertFalse(lock.isFinishing());

        draw(pattern, 0, 3, 6, 7);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aForgottenPatternIsResetAfterTheSecurityQuestion() {
        setPattern("Rex", 0, 3, 6, 7);
        GestureLockActivity lock = reopenLocked();
        lock.findViewById(R.id.forget_pass_rt).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        // setPattern never chose a question, so the first entry of pass_protect_list is expected.
        assertEquals(lock.getResources().getStringArray(R.array.pass_protect_list)[0],
                ((TextView) question.findViewById(R.id.pqd_question_tv)).getText().toString());
        ((EditText) question.findViewById(R.id.pqd_answer_et)).setText("Tom");
        // The wrong answer "Tom" shows the error text and keeps the dialog open for another try.
        question.findViewById(R.id.pqd_ok_bt).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.pqd_error_tv).getVisibility());
        ((EditText) question.findViewById(R.id.pqd_answer_et)).setText("Rex");
        question.findViewById(R.id.pqd_ok_bt).performClick();

        // The correct answer makes the lock screen start PasswordSettingActivity, where the new
        // pattern is drawn twice.
        PasswordSettingActivity reset = Robolectric.buildActivity(PasswordSettingActivity.class,
                started(lock, PasswordSettingActivity.class)).setup().get();
        draw((LockPatternView) reset.findViewById(R.id.lock_patter_set), 2, 5, 8, 7);
        draw((LockPatternView) reset.findViewById(R.id.lock_patter_set), 2, 5, 8, 7);
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull(done);
        assertTrue(done.isShowing());

        // The same lock activity stays in use, so it must read the newly saved pattern rather than
        // one it held before.
        LockPatternView pattern = lock.findViewById(R.id.lock_view);
        draw(pattern, 0, 3, 6, 7);
        assertFalse("the old pattern is gone", lock.isFinishing());
        draw(pattern, 2, 5, 8, 7);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void anOwnSecurityQuestionIsTheOneAskedWhenThePatternIsForgotten() {
        PasswordSettingActivity setting = drawPattern(0, 3, 6, 7);
        // Opens the question popup, then finds the PasswordProtectFragment and clicks quest_tv_6
        // in it, so the text typed next becomes the saved question.
        setting.findViewById(R.id.select_iv).performClick();
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PasswordProtectFragment) {
                ((PasswordProtectFragment) fragment).questionPopup.findViewById(R.id.quest_tv_6).performClick();
            }
        }
        ((EditText) setting.findViewById(R.id.select_edt_et)).setText("Who is my best friend?");
        ((EditText) setting.findViewById(R.id.edt_answer_et)).setText("Sam");
        // Unlike setPattern, this does not assert finishing; the later dialog text shows the
        // custom question was stored.
        setting.findViewById(R.id.save_bt).performClick();

        GestureLockActivity lock = reopenLocked();
        lock.findViewById(R.id.forget_pass_rt).performClick();
        assertEquals("Who is my best friend?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pqd_question_tv)).getText().toString());
    }
}
