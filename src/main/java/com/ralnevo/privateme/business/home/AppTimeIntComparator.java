package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.proto.AppSetting;

import java.util.Comparator;

/**
 * Sorts newest first. Only the sign of the time difference is returned.
 */
final class AppTimeIntComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        AppSetting setting1 = (AppSetting) o1;
        AppSetting setting2 = (AppSetting) o2;
        long diff = setting2.time - setting1.time;
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}
