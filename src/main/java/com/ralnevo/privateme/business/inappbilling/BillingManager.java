/*
 * Keeps one process-wide billing manager that sets up the in-app billing helper, finds out which
 * no-ad products the user owns, and tells the ad manager whether ads are blocked. The constructor
 * builds the helper and registers the manager as an ad blocker. refreshInventory starts setup when
 * setup is not done, and SetupListener then runs the inventory query; otherwise it queries
 * inventory directly. Results arrive in NoAdInventoryListener, which sets ready and calls
 * savePurchase or clearPurchase, so the stored key_purchased flag and SKU list follow the store.
 * hasNoAd reads the live purchase once a query has succeeded, and the stored flag before that.
 */
package com.ralnevo.privateme.business.inappbilling;

import android.content.Context;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.display.SliceValue;
import com.ralnevo.privateme.client.JniBridge;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager implements AdManager.AdBlocker,
        IabBroadcastReceiver.ReceiveListener {

    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static BillingManager instance;
    IabHelper helper;
    /**
     * Set true only by NoAdInventoryListener after a successful query, and set false when setup or
     * a query fails; it decides which source hasNoAd reads.
     */
    boolean ready;
    /**
     * Optional caller listener set by queryInventory and cleared by clearListeners; it receives
     * each result before the manager handles it.
     */
    IabHelper.InventoryListener externalListener;
    IabHelper.InventoryListener inventoryListener = new NoAdInventoryListener(this);
    /**
     * Application context from PrivateApp; SetupListener registers the purchase-change receiver on
     * it.
     */
    final Context context = PrivateApp.getContext();
    private static String publicKey;
    IabBroadcastReceiver broadcastReceiver;
    /**
     * Last purchase saved from a successful query; it is null when none of the known SKUs is
     * owned.
     */
    private Purchase purchase;

    public synchronized static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }

        return instance;
    }

    /**
     * Builds the key once through the native bridge and caches it in the static field;
     * synchronizing on the class stops two first callers from both building it.
     */
    private synchronized static String getPublicKey() {
        if (publicKey == null) {
            publicKey = JniBridge.generatePublicKey("FDCL+V2cLKTCRVYzUkiek5bPwXnhQegaz/dPSaM5gVbUqqOIVG4wIDAQAB");
        }
        return publicKey;
    }

    public BillingManager() {

        String publicKey = getPublicKey();
        Logger.info("NoAdHandler", "Creating IAB helper. key: %s", "");
        this.helper = new IabHelper(PrivateApp.getContext(), publicKey);
        this.helper.enableDebugLogging(true);

        // Once registered, the ad manager can ask isBlocked as soon as the singleton exists, even
        // before any inventory query has run.
        AdManager.getInstance().addBlocker(this);
    }

    public final void refreshInventory() {
        // Setup counts as done only when the helper has a bound service and its setup flag is set;
        // otherwise setup starts and the inventory query follows from SetupListener.
        boolean setup = (this.helper.mService == null ? 0 : 1) != 0;
        if (!(setup && this.helper.mSetupDone)) {
            Logger.info("NoAdHandler", "Starting setup.");
            this.helper.startSetup(new SetupListener(this));
        } else {
            Logger.info("NoAdHandler", "Setup successful. Querying inventory.");
            try {
                // Asks for the forever SKU and the monthly SKUs with details; the result reaches
                // inventoryListener through the helper's handler.
                this.helper.queryInventoryAsync(true, getForeverSkus(), getMonthlySkus(), this.inventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                logError("Error querying inventory. Another async operation in progress.");
            }
        }
    }

    /**
     * Stores the caller's listener before refreshing so it sees the next result; it keeps
     * receiving later results until clearListeners is called.
     */
    public final void queryInventory(IabHelper.InventoryListener refreshInventory) {
        this.externalListener = refreshInventory;
        refreshInventory();
    }

    public final void clearListeners() {
        this.externalListener = null;
        this.helper.mPurchaseListener = null;
    }

    public final boolean isReady() {
        return this.ready;
    }

    /**
     * True once the helper is bound to the billing service and that service supports in-app
     * billing v3.
     */
    public final boolean isSetupSucceeded() {
        return this.helper.mSetupDone;
    }

    /**
     * Whether the device has the Google Play billing service, so products can be bought at all.
     */
    public final boolean isBillingSupported() {
        return this.helper.isBillingServiceAvailable();
    }

    public final IabHelper getHelper() {
        return this.helper;
    }

    /**
     * Returns a new list on each call, so a caller that adds to it affects no one else.
     */
    public static List<String> getForeverSkus() {
        List<String> purchaseSkus = new ArrayList<>();
        purchaseSkus.add("noad_forever");
        return purchaseSkus;
    }

    public static List<String> getMonthlySkus() {
        List<String> purchaseSkus = new ArrayList<>();
        purchaseSkus.add("noad_month");
        purchaseSkus.add("noad_monthly");
        purchaseSkus.add("noad_quarter");
        purchaseSkus.add("noad_6month");
        return purchaseSkus;
    }

    /**
     * Before the first successful query this falls back to the stored flag, so a purchase recorded
     * in an earlier session still blocks ads before the store answers.
     */
    public final boolean hasNoAd() {
        return this.ready
                ? this.purchase != null : DataManager.getInstance().getBoolean("key_purchased");
    }

    /**
     * A null purchase only clears the in-memory purchase. A non-null one sets the stored flag and
     * appends its SKU to the stored list once, flushing only when the SKU is new.
     */
    public final void savePurchase(Purchase purchase) {
        this.purchase = purchase;

        if (purchase != null) {
            DataManager.getInstance().putBoolean("key_purchased", true);
            SliceValue skuValue = new SliceValue("key_purchased_sku");
            if (!skuValue.contains(purchase.sku)) {
                skuValue.append(purchase.sku);
                skuValue.flush();
            }
        }
    }

    public final void clearPurchase() {
        purchase = null;
        DataManager.getInstance().putBoolean("key_purchased", false);
        SliceValue skuValue = new SliceValue("key_purchased_sku");
        skuValue.clear();
    }

    public static boolean isForeverPurchased() {
        if (DataManager.getInstance().getBoolean("key_purchased")) {
            SliceValue skuValue = new SliceValue("key_purchased_sku");
            return skuValue.contains("noad_forever");
        }
        return false;
    }

    /**
     * Checks SKUs from forever down to monthly and returns the value of the first match, so owning
     * both noad_forever and noad_month gives 14; with nothing stored as purchased it returns 0.
     */
    public static int getPurchaseDays() {
        int months = 0;
        if (DataManager.getInstance().getBoolean("key_purchased")) {
            SliceValue skuValue = new SliceValue("key_purchased_sku");
            if (skuValue.contains("noad_forever")) {
                months = 14;
            } else if (skuValue.contains("noad_6month")) {
                months = 8;
            } else if (skuValue.contains("noad_quarter")) {
                months = 5;
            } else if (skuValue.contains("noad_monthly") || skuValue.contains("noad_month")) {
                months = 2;
            }
        }
        return months;
    }

    static void logError(String msg) {
        Logger.error("NoAdHandler", "**** Error: " + msg);
    }

    /**
     * Called when purchases change; refreshing reads the inventory again so hasNoAd follows the
     * change.
     */
    @Override
    public void onBroadcastReceived() {
        refreshInventory();
    }

    @Override
    public boolean isBlocked() {
        return hasNoAd();
    }
}
