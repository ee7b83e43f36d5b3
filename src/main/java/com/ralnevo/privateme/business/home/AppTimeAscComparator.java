/*
 * Orders AppSetting objects by time with the larger time first, so the newest setting sorts to the
 * front. Only the sign of the difference is returned, never its size.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.proto.AppSetting;

import java.util.Comparator;

final class AppTimeAscComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        AppSetting setting1 = (AppSetting) o1;
        AppSetting setting2 = (AppSetting) o2;
        long diff = setting2.time - setting1.time;
        if (diff > 0L) {
            return 1;
        } else if (diff < 0L) {
            return -1;
        } else {
            return 0;
        }
    }
}
