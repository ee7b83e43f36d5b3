/*
 * Runs the upgrade and purchase screen on top of the shared BillingManager singleton. launch and
 * launchForMoreApps both open it, and the second one also sets a flag that onCreate reads. If
 * billing is not supported, onCreate shows a toast and closes the screen; otherwise each onResume
 * queries the inventory through inventoryListener. purchaseProduct starts the purchase flow with
 * request code 10001, onActivityResult passes the result to IabHelper, and IabHelper reports the
 * outcome to purchaseFinishedListener. onDestroy clears the manager's listeners.
 */
package com.ralnevo.privateme.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.inappbilling.IabBroadcastReceiver;
import com.ralnevo.privateme.business.inappbilling.IabHelper;
import com.ralnevo.privateme.business.inappbilling.SkuDetails;
import com.ralnevo.privateme.helper.utils.Logger;

public class AdvanceFeatureActivity extends BaseActivity implements IabBroadcastReceiver
        .ReceiveListener {
    private static final String TAG = "AdvanceFeatureActivity";

    BillingManager billingManager;
    ProgressBar progressBar;
    IabHelper iabHelper;

    /**
     * Built when the field is initialised, with this activity passed in, so it can report the
     * query results back to this screen.
     */
    IabHelper.InventoryListener inventoryListener = new InventoryQueryListener(this);

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishListener(this);
    /**
     * True only when the screen was opened through launchForMoreApps.
     */
    boolean forMoreApps;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AdvanceFeatureActivity.class);
        // A context that is not an Activity, such as the application or a service, has no task of
        // its own, so it needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchForMoreApps(Context context) {
        Intent intent = new Intent(context, AdvanceFeatureActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This key must match the one read in onCreate.
        intent.putExtra("for_more_apps", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_feature);

        progressBar = (ProgressBar) findViewById(R.id.pur_loading_progress);
        findViewById(R.id.pur_back_rl).setOnClickListener(new CloseClickListener(this));
        billingManager = BillingManager.getInstance();

        iabHelper = BillingManager.getInstance().getHelper();
        forMoreApps = getIntent().getBooleanExtra("for_more_apps", false);
        Logger.info(TAG, "Starting setup.");

        // finish() does not end onCreate early. Because it is called from onCreate, the framework
        // skips onResume, so no inventory query is started.
        if (!billingManager.isBillingSupported()) {
            Toast.makeText(this, R.string.upgrade_fail_content, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume to query.");
        // The inventory is queried again on every resume, which also refreshes the screen after
        // the purchase flow returns.
        billingManager.queryInventory(inventoryListener);
    }

    @Override
    public void onBackPressed() {
        // While a fragment is shown, back is ignored if that fragment reports that it handled it.
        if (currentFragment != null) {
            if (!currentFragment.handleBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners when the activity is destroyed, so it is no longer called back from
        // the singleton manager.
        billingManager.clearListeners();
    }

    @Override
    public final void onBroadcastReceived() {
    }

    /*
     * React to result of purchasing/upgrade in Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // When iabHelper is null, the result goes neither to the helper nor to the superclass.
        if (iabHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * When this is set, onBackPressed asks the fragment first before the activity handles back.
     */
    BaseFragment currentFragment;

    public final void purchaseProduct(SkuDetails skuDetails) {
        try {
            // Only "subs" and "inapp" products start a flow. Any other type does nothing.
            if ("subs".equals(skuDetails.getType())) {
                // Both branches use request code 10001 and purchaseFinishedListener. They differ
                // only in the item type passed to the helper.
                iabHelper.launchPurchaseFlow(this, skuDetails.getProductId(), "subs", null, 10001, purchaseFinishedListener, "");
            } else if ("inapp".equals(skuDetails.getType())) {
                iabHelper.launchPurchaseFlow(this, skuDetails.getProductId(), "inapp", null, 10001, purchaseFinishedListener, "");
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the billing listeners can log errors under this activity's tag.
     */
    static void logError(String msg) {
        Logger.error(TAG, "**** Error: " + msg);
    }

}
