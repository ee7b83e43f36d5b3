/*
 * Orders SkuDetails in ascending order of the rank their product ID has in the given map.
 */
package com.ralnevo.privateme.business.inappbilling;

import com.ralnevo.privateme.helper.utils.GroupedIntruders;

import java.util.Comparator;

final class SkuOrderComparator implements Comparator {

    final PurchaseShowFragment fragment;
    final GroupedIntruders priceRanks;

    SkuOrderComparator(PurchaseShowFragment fragment, GroupedIntruders priceRanks) {
        this.fragment = fragment;
        this.priceRanks = priceRanks;
    }

    @Override
    public final int compare(Object a, Object b) {
        SkuDetails detailsA = (SkuDetails) a;
        SkuDetails detailsB = (SkuDetails) b;
        boolean impossible = false;
        Integer aRank = (Integer) this.priceRanks.get(detailsA.getProductId());
        Integer bRank = (Integer) this.priceRanks.get(detailsB.getProductId());
        // Ranks are subtracted only when both product IDs have one, and otherwise the pair
        // compares equal: month (0) against forever (2) gives -2, and month against noad_6month
        // gives 0.
        if (aRank != null && bRank != null) {
            impossible = true;
        }
        return impossible ? aRank.intValue() - bRank.intValue() : 0;
    }
}
