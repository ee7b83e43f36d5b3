package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.proto.AppSetting;

import java.util.Comparator;

/**
 * Sorts by time, newest first. Comparing the sign avoids overflow from casting the long
 * difference.
 */
final class AppTimeDescComparator implements Comparator {
    public final int compare(Object paramObject1, Object paramObject2) {
        AppSetting localAppSetting1 = (AppSetting) paramObject1;
        AppSetting localAppSetting2 = (AppSetting) paramObject2;
        long l = localAppSetting2.time - localAppSetting1.time;
        if (l > 0L) {
            return 1;
        } else if (l < 0L) {
            return -1;
        } else {
            return 0;
        }
    }
}
