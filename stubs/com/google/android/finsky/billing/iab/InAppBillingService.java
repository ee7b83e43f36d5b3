// Stand-in for the Google Play in-app billing service (v3) that IabHelper binds to with the action
// "com.android.vending.billing.InAppBillingService.BIND" in the package "com.android.vending".
// It answers unpaid: no purchase is owned and every purchase flow ends without payment (response
// 1, user canceled; 7 for an item already owned). Only a test's own call to recordPurchase makes a
// purchase owned. Its product list holds the app's SKUs with placeholder prices.
//
// A Robolectric test makes the service reachable the way the device would:
//   Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
//   ResolveInfo info = new ResolveInfo(); info.serviceInfo = new ServiceInfo();
//   info.serviceInfo.packageName = "com.android.vending"; info.serviceInfo.name = InAppBillingService.class.getName();
//   shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
//   shadowOf(app).setComponentNameAndServiceForBindService(
//           new ComponentName("com.android.vending", InAppBillingService.class.getName()), new InAppBillingService.StandInBinder());
package com.google.android.finsky.billing.iab;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends Service {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /** Product list: sku -> {type, price, price in micros}; placeholder prices in USD. */
    private static final Map<String, String[]> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("noad_forever", new String[] {"inapp", "$9.99", "9990000"});
        PRODUCTS.put("noad_month", new String[] {"subs", "$0.99", "990000"});
        PRODUCTS.put("noad_monthly", new String[] {"subs", "$0.99", "990000"});
        PRODUCTS.put("noad_quarter", new String[] {"subs", "$2.49", "2490000"});
        PRODUCTS.put("noad_6month", new String[] {"subs", "$3.99", "3990000"});
    }

    /** Purchases a test recorded: sku -> item type. */
    private static final Map<String, String> OWNED = new LinkedHashMap<>();

    /** Test hook: the account now owns the sku (type "inapp" or "subs"). Never called by the app. */
    public static synchronized void recordPurchase(String sku, String itemType) {
        OWNED.put(sku, itemType);
    }

    /** Test hook: the account owns nothing again. */
    public static synchronized void clearPurchases() {
        OWNED.clear();
    }

    private final StandInBinder binder = new StandInBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static final class StandInBinder extends IInAppBillingService.Stub {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            if (apiVersion < 3 || apiVersion > 5) {
                return RESULT_BILLING_UNAVAILABLE;
            }
            return "inapp".equals(type) || "subs".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle result = new Bundle();
            if (skusBundle == null || skusBundle.getStringArrayList("ITEM_ID_LIST") == null) {
                result.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return result;
            }
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                String[] product = PRODUCTS.get(sku);
                if (product == null || !product[0].equals(type)) {
                    continue;
                }
                try {
                    JSONObject o = new JSONObject();
                    o.put("productId", sku);
                    o.put("type", type);
                    o.put("price", product[1]);
                    o.put("price_amount_micros", Long.parseLong(product[2]));
                    o.put("price_currency_code", "USD");
                    o.put("title", sku);
                    o.put("description", sku);
                    details.add(o.toString());
                } catch (JSONException ignored) {
                }
            }
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            // Unlike Google Play, which answers a buy request with a BUY_INTENT pending intent to
            // the payment screen, this stub never puts BUY_INTENT in the bundle.
            Bundle result = new Bundle();
            synchronized (InAppBillingService.class) {
                // No payment is ever taken: the flow ends as if the user backed out.
                result.putInt("RESPONSE_CODE", OWNED.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED
                        : RESULT_USER_CANCELED);
            }
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (InAppBillingService.class) {
                for (Map.Entry<String, String> owned : OWNED.entrySet()) {
                    if (!owned.getValue().equals(type)) {
                        continue;
                    }
                    try {
                        JSONObject o = new JSONObject();
                        o.put("orderId", "stand-in." + owned.getKey());
                        o.put("packageName", packageName);
                        o.put("productId", owned.getKey());
                        o.put("purchaseTime", 0L);
                        o.put("purchaseState", 0);
                        o.put("developerPayload", "");
                        o.put("purchaseToken", "stand-in-token." + owned.getKey());
                        items.add(owned.getKey());
                        data.add(o.toString());
                        // The stand-in signs nothing.
                        signatures.add("");
                    } catch (JSONException ignored) {
                    }
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }
    }
}
