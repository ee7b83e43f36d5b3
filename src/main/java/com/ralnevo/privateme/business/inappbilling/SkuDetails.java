/*
 * Parses one product listing from the store's JSON into fields the purchase screens read, and maps
 * the product ID to a month count for display.
 */
package com.ralnevo.privateme.business.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public final class SkuDetails {
    private final String itemType;
    private final String productId;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String name;
    private final String description;
    private final String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        json = jsonSkuDetails;
        // Missing keys become empty strings or 0 through optString and optLong, so only malformed
        // JSON throws.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
        name = o.optString("name");
        description = o.optString("description");
    }

    public final String getProductId() { return productId; }
    public final String getType() { return type; }
    public final String getPrice() { return price; }
    public final long getPriceAmountMicros() { return priceAmountMicros; }
    public final String getPriceCurrencyCode() { return priceCurrencyCode; }

    /**
     * The ifs are independent, but a product ID matches at most one, so the value is 14, 8, 5, 2
     * or 0 before one is added: noad_quarter gives "6" and an unknown ID gives "1", the same
     * figure PurchaseManageFragment shows.
     */
    public final String getDurationMonths() {
        int months = 0;
        if ("noad_forever".equals(productId)) {
            months = 14;
        }
        if ("noad_6month".equals(productId)) {
            months = 8;
        }
        if ("noad_quarter".equals(productId)) {
            months = 5;
        }
        if ("noad_monthly".equals(productId) || "noad_month".equals(productId)) {
            months = 2;
        }
        months += 1;
        return months + "";
    }

    @Override
    public final String toString() { return "SkuDetails:" + json; }
}
