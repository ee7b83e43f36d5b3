package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.proto.AppSetting;

import java.util.Comparator;

/**
 * Sorts newest first. The cast to int can overflow when the times differ by more than the int
 * range.
 */
final class AppTimeIntComparator implements Comparator {
    public final int compare(Object paramObject1, Object paramObject2) {
        AppSetting localAppSetting1 = (AppSetting) paramObject1;
        AppSetting localAppSetting2 = (AppSetting) paramObject2;
        long l = localAppSetting2.time - localAppSetting1.time;
        return (int) l;
    }
}
