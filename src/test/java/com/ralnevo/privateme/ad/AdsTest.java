/*
 * Exercises ad delivery for free and paying users: house ads come from getAd, and native ads come
 * from loadAd through a NativeAdListener; a purchase stops both. Callbacks arrive on the main
 * looper, so each load is followed by idling it. reset clears purchases and StandInAds after each
 * test, because billing and ad state live in singletons that outlast one test.
 */
package com.ralnevo.privateme.ad;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.finsky.billing.iab.InAppBillingService;
import com.google.android.gms.ads.StandInAds;
import com.ralnevo.privateme.ad.AdConfig.AdType;
import com.ralnevo.privateme.business.home.UpgradeScreenTest;
import com.ralnevo.privateme.business.inappbilling.BillingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records what a native ad load answers. */
    static final class Results implements NativeAdListener {
        /**
         * Views of successful loads; failed loads only bump failures, and clicks are ignored.
         */
        final List<View> views = new ArrayList<>();
        int failures;

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdResult(boolean success, AdData data, View view) {
            if (success) {
                views.add(view);
            } else {
                failures++;
            }
        }
    }

    @After
    public void reset() {
        // Purchases recorded in one test would otherwise make the next test a paying user.
        InAppBillingService.clearPurchases();
        BillingManager.getInstance().clearPurchase();
        StandInAds.reset();
    }

    @Test
    public void aFreeUserGetsHouseAdsAndNativeAdsAndAClickedSlotIsShownOnce() {
        AdSlot first = AdManager.getInstance().getAd(AdType.CHARGE_BANNER);
        assertNotNull(first);
        first.show(new AdSlot.ActivityRef());
        // a shown house ad is dismissed: the slot offers another one next time
        AdSlot second = AdManager.getInstance().getAd(AdType.CHARGE_BANNER);
        assertNotNull(second);
        assertNotEquals(first.getType(), second.getType());

        Results results = new Results();
        AdManager.getInstance().loadAd(AdType.OPT_BANNER, results);
        // The native ad answers on the main looper, so the listener sees nothing until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one success: the load answers once.
        assertEquals(1, results.views.size());
        assertNotNull(results.views.get(0));

        // no native ad for a slot type that shows no banner
        Results none = new Results();
        AdManager.getInstance().loadAd(AdType.HOME_APP, none);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the absence of views is checked here, not the failure count.
        assertTrue(none.views.isEmpty());
    }

    @Test
    public void aFailedNativeLoadReportsFailure() {
        // Every following native load gets a no-fill answer until reset.
        StandInAds.setAnswer(StandInAds.ANSWER_NO_FILL);
        Results results = new Results();
        AdManager.getInstance().loadAd(AdType.BOOST_BANNER, results);
        shadowOf(Looper.getMainLooper()).idle();
        // A no-fill comes back as one failure with no view.
        assertEquals(1, results.failures);
        assertTrue(results.views.isEmpty());
    }

    @Test
    public void aPaidUserSeesNoAds() throws Exception {
        UpgradeScreenTest.reachBillingService();
        BillingManager billing = BillingManager.getInstance();
        billing.refreshInventory();
        idleUntil(billing::isReady);
        // Before any purchase the inventory shows no ad-free item, and house ads are still handed
        // out.
        assertFalse("nothing bought yet", billing.hasNoAd());
        assertNotNull(AdManager.getInstance().getAd(AdType.CHARGE_BANNER));

        // Records a one-time in-app purchase of the noad_forever item, which the next inventory
        // refresh picks up.
        InAppBillingService.recordPurchase("noad_forever", "inapp");
        billing.refreshInventory();
        idleUntil(billing::hasNoAd);

        // Once hasNoAd holds, getAd returns null and native loads yield no view.
        assertNull(AdManager.getInstance().getAd(AdType.CHARGE_BANNER));
        Results results = new Results();
        AdManager.getInstance().loadAd(AdType.OPT_BANNER, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.views.isEmpty());
        assertTrue(BillingManager.isForeverPurchased());
    }
}
