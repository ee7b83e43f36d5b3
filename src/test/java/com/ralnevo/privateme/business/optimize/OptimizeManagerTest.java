/*
 * Checks how OptimizeManager.maybeShowAd counts calls before showing an interstitial, using the
 * StandInAds counter. Counts are compared with the counter's value at the start, not with zero.
 * The @After hook resets StandInAds, so an answer set in one test does not carry into the next.
 */
package com.ralnevo.privateme.business.optimize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.StandInAds;
import com.ralnevo.privateme.PrivateApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptimizeManagerTest {

    @After
    public void reset() {
        StandInAds.reset();
    }

    @Test
    public void everyFifthHomeVisitShowsTheInterstitial() {
        // The flag is static and outlives a test, so it is cleared first; set, it would make the
        // first call a skipped turn.
        OptimizingActivity.adShown = false;
        OptimizeManager manager = OptimizeManager.getInstance(PrivateApp.getInstance());
        int shown = StandInAds.getInterstitialsShown();
        for (int visit = 1; visit <= 4; visit++) {
            manager.maybeShowAd();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown, StandInAds.getInterstitialsShown());
        manager.maybeShowAd();
        assertEquals(shown + 1, StandInAds.getInterstitialsShown());

        // the optimizing screen's own ad skips the next turn without counting it
        OptimizingActivity.adShown = true;
        // The set flag is consumed: this call resets it to false and shows nothing.
        manager.maybeShowAd();
        assertEquals(false, OptimizingActivity.adShown);
        assertEquals(shown + 1, StandInAds.getInterstitialsShown());
    }

    @Test
    public void anInterstitialThatFailedToLoadIsLoadedAgainAndShown() {
        OptimizeManager manager = OptimizeManager.getInstance(PrivateApp.getInstance());
        int shown = StandInAds.getInterstitialsShown();
        // The first call's load gets no fill, and calls two to five get the app-install answer.
        // After five calls exactly one interstitial must have shown, so the failed load still
        // counted as a turn.
        StandInAds.setAnswer(StandInAds.ANSWER_NO_FILL);
        manager.maybeShowAd();
        shadowOf(Looper.getMainLooper()).idle();

        StandInAds.setAnswer(StandInAds.ANSWER_APP_INSTALL);
        for (int visit = 2; visit <= 5; visit++) {
            manager.maybeShowAd();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown + 1, StandInAds.getInterstitialsShown());
    }
}
