/*
 * Comparator ordering pager ItemInfo entries by ascending position through subtraction; e.g.
 * positions 3 and 5 give -2, so 3 sorts first.
 */
package com.ralnevo.privateme.business.privateimage;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        PmPictureViewPager.ItemInfo lhs = (PmPictureViewPager.ItemInfo) obj;
        PmPictureViewPager.ItemInfo rhs = (PmPictureViewPager.ItemInfo) obj1;
        return lhs.position - rhs.position;
    }
}
