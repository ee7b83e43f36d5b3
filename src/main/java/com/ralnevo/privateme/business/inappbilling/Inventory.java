/*
 * Holds the SKU details and purchases returned by one inventory query, keyed by SKU, so the
 * billing listeners can look them up.
 */
package com.ralnevo.privateme.business.inappbilling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 */
public final class Inventory {

    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory() { }

    public final SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    public final Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * Returns the SKUs of owned purchases whose item type equals itemType, in hash map order; the
     * list is empty when none match.
     */
    final List<String> getSkusOfType(String itemType) {
        List<String> ownedSkus = new ArrayList<>();

        Iterator<Purchase> iterator = purchaseMap.values().iterator();
        while(iterator.hasNext()) {
            Purchase purchase = iterator.next();
            if (purchase.itemType.equals(itemType)) {
                ownedSkus.add(purchase.sku);
            }
        }
        return ownedSkus;
    }
}
