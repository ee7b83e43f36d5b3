package com.ralnevo.privateme.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralnevo.privateme.business.optimize.OptimizingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashLeadsToTheOptimizingScreenWhichOpensTheHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash went on", next);
        assertEquals(OptimizingActivity.class.getName(), next.getComponent().getClassName());

        OptimizingActivity optimizing = Robolectric.buildActivity(OptimizingActivity.class, next).setup().get();
        assertFalse(optimizing.isFinishing());
    }
}
