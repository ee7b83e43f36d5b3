package com.ralnevo.privateme.business.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase, as the billing service reports it.
 */
public final class Purchase {
    /**
     * Passed through unchanged from the caller; it is not read from the JSON.
     */
    final String itemType;  // "inapp" or "subs"
    final String orderId;
    final String sku;
    final String token;
    final String originalJson;
    final String signature;

    /**
     * Throws JSONException when the purchase data is not a JSON object.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        // Kept verbatim next to the signature, which covers this exact text.
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(originalJson);
        // optString gives an empty string for a missing key, so these fields are never null.
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        // Prefers "token" and falls back to "purchaseToken"; empty when neither is present.
        token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    @Override
    public final String toString() { return "PurchaseInfo(type:" + itemType + "):" + originalJson; }
}
