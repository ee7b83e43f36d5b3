package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.proto.AppSetting;

import java.util.Comparator;

/**
 * Sorts newest first. Only the sign of the time difference is returned.
 */
final class AppTimeIntComparator implements Comparator {
    public final int compare(Object paramObject1, Object paramObject2) {
        AppSetting localAppSetting1 = (AppSetting) paramObject1;
        AppSetting localAppSetting2 = (AppSetting) paramObject2;
        long l = localAppSetting2.time - localAppSetting1.time;
        return l < 0 ? -1 : (l > 0 ? 1 : 0);
    }
}
