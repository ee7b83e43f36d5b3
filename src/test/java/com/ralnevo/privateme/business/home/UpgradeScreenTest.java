/*
 * Tests AdvanceFeatureActivity, the upgrade screen, and holds polling helpers that other tests
 * import. reachBillingService must run before the activity is built, so that the billing bind
 * resolves. idleUntil and framesUntil drive the main looper until a condition holds or their round
 * limit runs out. The @After hook clears purchases recorded by InAppBillingService, so no test
 * begins owning a product.
 */
package com.ralnevo.privateme.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.finsky.billing.iab.InAppBillingService;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.purchase.PurchasePriceItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpgradeScreenTest {

    /** Puts the Play billing service (its stand-in) on the device, as Play would be. */
    public static void reachBillingService() {
        Application app = RuntimeEnvironment.getApplication();
        // A resolve info only answers an intent with this exact action and package, so both are
        // set as the bind uses them.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // The resolve info only makes the service findable. This call also returns
        // InAppBillingService.StandInBinder when the app binds to that component, so billing calls
        // reach it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                new InAppBillingService.StandInBinder());
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one that already holds costs no idling.
        // idle() runs only tasks that are already due and never moves the clock. Five hundred
        // rounds of 10 ms sleep bound the real wait to about 5 s, after which the assert fails
        // with "timed out".
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Runs the main looper 20 ms of clock at a time until the condition holds, for work that the
     * looper only reaches as its clock moves on (layout passes, delayed posts).
     */
    public static void framesUntil(Callable<Boolean> condition) throws Exception {
        // Unlike idleUntil, each round moves the clock 20 ms, so 300 rounds cover at most 6 s of
        // looper time.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    @After
    public void ownNothing() {
        InAppBillingService.clearPurchases();
    }

    @Test
    public void theUpgradeScreenSellsTheProductsAndABuyWithoutPaymentLeavesTheAppFree() throws Exception {
        reachBillingService();
        final AdvanceFeatureActivity activity = Robolectric.buildActivity(AdvanceFeatureActivity.class).setup().get();
        // The product views live in a fragment, so the lookups below wait until that fragment has
        // a view.
        idleUntil(() -> activity.currentFragment != null && activity.currentFragment.getView() != null);

        PurchasePriceItemView forever = activity.findViewById(R.id.aaf_forever_fl);
        assertEquals("noad_forever", forever.getAttachedSku().getProductId());
        assertEquals("noad_monthly", ((PurchasePriceItemView) activity.findViewById(R.id.aaf_one_month_fl))
                .getAttachedSku().getProductId());
        assertEquals("noad_quarter", ((PurchasePriceItemView) activity.findViewById(R.id.aaf_three_month_fl))
                .getAttachedSku().getProductId());
        assertEquals("noad_6month", ((PurchasePriceItemView) activity.findViewById(R.id.aaf_six_month_fl))
                .getAttachedSku().getProductId());
        assertFalse(activity.isFinishing());

        // Picking the forever product and then the fnp__action button starts a purchase that is
        // never paid. The screen must toast pur_not_completed, and BillingManager must still
        // report no no-ad entitlement.
        forever.performClick();
        activity.findViewById(R.id.fnp__action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.pur_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.getInstance().hasNoAd());
    }
}
