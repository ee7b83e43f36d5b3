/*
 * Measures how long components stay started and sends one package's total to a remote service.
 * Start times live in one static table keyed by component class name and shared by every tracker,
 * while each tracker sums its own time. markStarted records a time, markStopped removes it and
 * adds the difference, and reportUsage sends and clears the sum once the table is empty.
 */
package com.ralnevo.privateme.client;

import android.content.ComponentName;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.display.SliceValue;
import com.ralnevo.privateme.business.home.HomeAppsHelper;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.proto.AppUsage;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.Map;

public final class AppUsageTracker {
    /**
     * Keyed by class name only, so a repeated markStarted for a name before its stop overwrites
     * the earlier start time.
     */
    private static final Map<String, Long> componentStartTimes = new GroupedIntruders<String, Long>();
    /**
     * total used time
     */
    private long totalUsedTime;
    private final String packageName;

    public AppUsageTracker(String packageName) {
        this.packageName = packageName;
    }

    public static void markStarted(ComponentName componentName) {
        if (componentName != null && componentName.getPackageName() != null) {
            synchronized (componentStartTimes) {
                componentStartTimes.put(componentName.getClassName(),
                        SystemClock.elapsedRealtime());
            }
        }
    }

    public final void markStopped(ComponentName componentName) {
        if (componentName != null && componentName.getPackageName() != null) {
            synchronized (componentStartTimes) {
                // Removing the entry means a second stop for the same name adds nothing, and a
                // stop without a recorded start is ignored.
                Long startTime = componentStartTimes.remove(componentName.getClassName());
                if (startTime != null) {
                    long curTime = SystemClock.elapsedRealtime();
                    this.totalUsedTime += (curTime - startTime);
                }
            }
        }
    }

    public final void reportUsage(ComponentName componentName) {
        if (componentName != null && componentName.getPackageName() != null) {
            // While any started component remains, nothing is sent and the sum keeps growing.
            if (componentStartTimes.size() == 0) {
                AppUsage usage = new AppUsage(packageName, this.totalUsedTime, true);
                try {
                    ActivityLauncher.getInstance().getService().reportAppUsage(usage);
                } catch (RemoteException e) {
                    ClientController.onRemoteException(e);
                }
                // This runs after the catch too, so time from a failed report is dropped and not
                // resent.
                this.totalUsedTime = 0L;
            }
        }
    }

    public static final class UsageRecord {
        public String componentName;
        public long usedTime;

        public UsageRecord(String shortName, long usedTime) {
            this.componentName = shortName;
            this.usedTime = usedTime;
        }

        public UsageRecord(String record) {
            // Expects the form serialize writes, such as "Main/125000"; a name containing "/" or
            // input without "/" throws.
            String[] parts = record.split("/");
            this.componentName = parts[0];
            this.usedTime = Long.parseLong(parts[1]);
        }

        public final String serialize() {
            return componentName + "/" + usedTime;
        }
    }

    public static SliceValue createUsagePrefs() {
        return new SliceValue("time_used", ";");
    }

    public static String getUsageRange(long usedTime) {
        // Counts whole minutes, truncated: 125000 ms gives 2 and "1-10", 3600000 gives 60 and
        // "51-60", and 3660000 gives 61 and "60+". Anything under one minute, or negative, gives
        // "1-".
        int usedMin = (int) (usedTime / (60 * 1000));

        String range;
        if (usedMin <= 0) {
            range = "1-";
        } else if (usedMin <= 10) {
            range = "1-10";
        } else if (usedMin > 10 && usedMin <= 20) {
            range = "11-20";
        } else if (usedMin > 20 && usedMin <= 30) {
            range =  "21-30";
        } else if (usedMin > 30 && usedMin <= 40) {
            range = "31-40";
        } else if (usedMin > 40 && usedMin <= 50) {
            range = "41-50";
        } else if (usedMin > 50 && usedMin <= 60) {
            range = "51-60";
        } else if (usedMin > 60) {
            range = "60+";
        } else {
            range = "unkown";
        }
        return range;
    }

    public static void reportAppCount() {
        long lastSubmitTime = DataManager.getInstance().getLong("report_app_number");
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastSubmitTime;
        // Sends when the last send is a day old or more, or lies in the future. One sent 23 hours
        // ago leaves diff under DAY_IN_MILLIS and is skipped.
        boolean canReport = !(diff > 0L && diff < DateUtils.DAY_IN_MILLIS);
        if (canReport) {
            Analytics.sendEvent(PrivateApp.getContext(), "appnumber", HomeAppsHelper.countVisibleApps() + "");
            DataManager.getInstance().putLong("report_app_number", System.currentTimeMillis());
        }
    }
}
