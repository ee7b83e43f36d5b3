/*
 * Orders AppViewPager.ItemInfo entries ascending by page position.
 */
package com.ralnevo.privateme.browser.ui;

import java.util.Comparator;

final class PageItemComparator implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
        obj = (AppViewPager.ItemInfo)obj;
        obj1 = (AppViewPager.ItemInfo)obj1;
        // The result is negative when the first position is lower, for example 2 - 5 = -3.
        return ((AppViewPager.ItemInfo) (obj)).position - ((AppViewPager.ItemInfo) (obj1)).position;
    }

}
