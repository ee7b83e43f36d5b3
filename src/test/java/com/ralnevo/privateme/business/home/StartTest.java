/*
 * Walks the launch path under Robolectric, from the splash activity through OptimizingActivity to
 * HomeTabActivity's tool list. Robolectric records started activities but does not launch them. So
 * each screen is built from the intent the previous one started, and the test polls the main
 * looper while work runs.
 */
package com.ralnevo.privateme.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;

import com.ralnevo.privateme.business.optimize.OptimizingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashLeadsToTheOptimizingScreenWhoseGoOpensTheHomeAndItsList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // The splash works off the looper clock, so each round advances 500 ms of clock and sleeps
        // 20 ms of real time for background work. Fifty rounds allow up to 25 s of clock before
        // the null assert fails.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash went on", next);
        assertEquals(OptimizingActivity.class.getName(), next.getComponent().getClassName());

        OptimizingActivity optimizing = Robolectric.buildActivity(OptimizingActivity.class, next).setup().get();
        // A freshly set-up optimizing screen must still be open; only the Go click below may
        // finish it.
        assertFalse(optimizing.isFinishing());
        // The optimizing runs about four seconds; then Go opens the home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        optimizing.findViewById(R.id.ao_go_click_fl).performClick();
        assertTrue(optimizing.isFinishing());
        Intent home = shadowOf(optimizing).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());

        // The home lists its tool cards once the space's apps are loaded.
        final HomeTabActivity homeTab = Robolectric.buildActivity(HomeTabActivity.class, home).setup().get();
        final RecyclerView list = homeTab.findViewById(R.id.tab_app_rv);
        // A row counts as a tool card when its view's tag is a HomeAdapter.ToolItem. Any one
        // attached row ends the wait, because the space's apps load off the main thread.
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).getTag() instanceof HomeAdapter.ToolItem) {
                    return true;
                }
            }
            return false;
        });
        // The spinner must be GONE, not just invisible, once the cards are listed.
        assertEquals(View.GONE, homeTab.findViewById(R.id.home_loading_progress).getVisibility());
    }
}
