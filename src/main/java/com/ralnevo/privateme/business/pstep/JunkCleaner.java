/*
 * Process-wide singleton that kills background processes and reports a byte count for the speed-up
 * screen. tryClean does real work at most once per 30-second window: it samples available memory,
 * kills processes, samples again and returns the absolute difference. Any figure below
 * memoryThreshold, including the -1 from a throttled call, is swapped for a value from
 * randomizedThreshold. formatSize turns byte counts into short B, KB, MB or GB strings.
 */
package com.ralnevo.privateme.business.pstep;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.business.settings.process.ProcessMemoryUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JunkCleaner {
    private static JunkCleaner instance = null;

    /**
     * Minimum gap in milliseconds between two real clean passes; calls inside the gap skip the
     * killing and fall through to the random result.
     */
    private static int minIntervalMs = 30000;
    /**
     * 50 MiB, that is 52,428,800 bytes; randomizedThreshold and getMaxThreshold both scale from
     * this value.
     */
    public static int memoryThreshold = 50*1024*1024;
    private static final String logTag = JunkCleaner.class.getSimpleName();

    private Context appContext;
    private ActivityManager activityManager;

    /**
     * Wall-clock time of the last real pass; it starts at 0, so the first call cleans.
     */
    private long lastCleanTime;


    public static synchronized JunkCleaner getInstance(Context context) {
        if(instance == null) {
            instance = new JunkCleaner(context);
        }
        return instance;
    }

    private JunkCleaner(Context context) {
        // Holding the application context keeps the singleton from retaining whatever context was
        // passed on the first call.
        this.appContext = context.getApplicationContext();
        this.activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public final int tryClean() {
        int result = -1;
        long curTime = System.currentTimeMillis();
        if(curTime - lastCleanTime > minIntervalMs) {
            this.lastCleanTime = curTime;
            long memUsedBefore = ProcessMemoryUtil.getAvailableMemory();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            List<String> launchers = getLauncherPackages(appContext);

            // With more than five running processes, each process whose importance value exceeds
            // 170 is killed unless its name is in the launcher list; otherwise the else branch
            // kills launcher packages by name instead.
            if (appProcesses != null && appProcesses.size() > 5) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance > 170) {
                        if(!launchers.contains((appProcess.processName))) {
                            activityManager.killBackgroundProcesses(appProcess.processName);
                        }
                    }
                }
            } else {
                // Counts kills of launcher packages other than this app's own; the loop stops
                // after the 21st kill because the check is cnt > 20.
                int cnt = 0;
                for(String launcher : getLauncherPackages(appContext)) {
                    if(!appContext.getPackageName().equals(launcher)) {
                        activityManager.killBackgroundProcesses(launcher);
                        cnt ++;
                        if(cnt > 20) {
                            break;
                        }
                    }
                }
            }

            long memUsedAfter = ProcessMemoryUtil.getAvailableMemory();
            // Absolute difference of the two available-memory samples, cast to int; for example
            // 400 MB before and 460 MB after gives 60 MB.
            result = (int) Math.abs(memUsedAfter - memUsedBefore);
        }

        Logger.debug(logTag, "tryClean, result: %d", result);
        // results below the threshold are replaced by a random value
        if(result < memoryThreshold) {
            result = randomizedThreshold();
        }
        return result;
    }

    public static int randomizedThreshold() {
        // nextInt(3T) + T yields values in [T, 4T); with T at 52,428,800 that is 52,428,800 up to
        // 209,715,199 bytes.
        return new Random().nextInt(memoryThreshold*3) + memoryThreshold;
    }

    public static long getMaxThreshold() {
        // The product is computed in int and then widened; 4 × 52,428,800 = 209,715,200, which
        // fits in int.
        return memoryThreshold*4;
    }

    /**
     * Collects the package name of every activity that answers a home intent, so a package
     * offering several such activities appears more than once.
     */
    private static List<String> getLauncherPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        List<String> pkgList = new ArrayList<String>();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        for(ResolveInfo resolveInfo : pm.queryIntentActivities(homeIntent, 0)) {
            pkgList.add(resolveInfo.activityInfo.applicationInfo.packageName);
        }

        return pkgList;
    }

    /**
     * Below 1024 the raw byte count is printed; KB and MB use no decimals and GB uses two, so
     * 52,428,800 gives 50MB.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("####.00");
        DecimalFormat df2 = new DecimalFormat("####");
        return (size < 1024) ? (size + "B")
                : (size < 1024 * 1024) ? (df2.format(size / 1024f) + "KB")
                : (size < 1024 * 1024 * 1024) ? (df2.format(size / (1024f * 1024f)) + "MB")
                : (df.format(size / (1024f * 1024f * 1024f)) + "GB");
    }
}
