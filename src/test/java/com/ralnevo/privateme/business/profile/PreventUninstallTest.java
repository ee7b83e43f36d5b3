/*
 * Checks that the home drawer's prevent-uninstall row opens PreventUninstallActivity, and that its
 * button asks to make AdminReceiver a device admin. It also holds drawer helpers for other tests.
 * clickDrawerRow opens the drawer from the toolbar, finds a row by its title text and clicks it,
 * and uses slide to play the drawer's movement each time.
 */
package com.ralnevo.privateme.business.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreventUninstallTest {

    /** Plays the frames of the drawer's slide (Robolectric draws none, so nothing scrolls it on). */
    public static void slide(HomeTabActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Sixty 16 ms steps move the clock about 960 ms. Each step calls computeScroll, so the
        // drawer's scroller settles where that time puts it. The final idle runs whatever the
        // settled drawer posted.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home screen's drawer with the toolbar button and clicks the row with that title. */
    public static void clickDrawerRow(HomeTabActivity home, int title) {
        home.findViewById(R.id.ct_navigation_ll).performClick();
        slide(home);
        ViewGroup rows = home.findViewById(R.id.profile_rv);
        View row = null;
        // Only ProfileOptionItemView children are compared, by their inner text view's text
        // against the resolved title string. The first match wins; with none, the assert fails and
        // names the title.
        for (int i = 0; i < rows.getChildCount() && row == null; i++) {
            View child = rows.getChildAt(i);
            if (child instanceof ProfileOptionItemView && home.getString(title)
                    .equals(String.valueOf(((ProfileOptionItemView) child).getText().getText()))) {
                row = child;
            }
        }
        assertNotNull("the drawer shows " + home.getString(title), row);
        row.performClick();
        // The drawer is slid again after the click, so its closing finishes before the caller
        // reads started activities.
        slide(home);
    }

    @Test
    public void theDrawerRowOpensPreventUninstallWhichAsksForDeviceAdmin() {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        clickDrawerRow(home, R.string.prf_opt_uninstall);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreventUninstallActivity.class.getName(), next.getComponent().getClassName());
        PreventUninstallActivity screen = Robolectric.buildActivity(PreventUninstallActivity.class, next).setup().get();
        // The opt_open_lt click must start ACTION_ADD_DEVICE_ADMIN, with AdminReceiver's component
        // as the admin extra.
        screen.findViewById(R.id.opt_open_lt).performClick();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(new ComponentName(screen, AdminReceiver.class),
                ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }
}
