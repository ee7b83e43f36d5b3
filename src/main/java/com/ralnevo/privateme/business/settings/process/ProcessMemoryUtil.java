/*
 * Static memory helpers in bytes: PSS summed over process ids and available memory, both from
 * ActivityManager. They also read device total memory once from /proc/meminfo and cache it, and
 * format byte counts for display.
 */
package com.ralnevo.privateme.business.settings.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.ralnevo.privateme.PrivateApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ProcessMemoryUtil {

    /**
     * getTotalPss reports kilobytes, so the sum is multiplied by 1024 to get bytes. Null pids
     * return 0.
     */
    public static long getPidsMemory(int[] pids) {
        long pss = 0;

        if (pids != null) {
            ActivityManager am = (ActivityManager) PrivateApp.getContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(pids);
            if (memoryInfo != null) {
                for (Debug.MemoryInfo info : memoryInfo) {
                    pss += info.getTotalPss();
                }
            }
        }
        return pss * 1024;
    }

    public static long getAvailableMemory() {
        ActivityManager am = (ActivityManager) PrivateApp.getContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(minfo);
        // availMem is already in bytes.
        return minfo.availMem;
    }


    /**
     * -1 means not read yet. A failed read caches 0, and because 0 passes the >= 0 check, the file
     * is not read again after a failure.
     */
    private static long cachedTotalMemory = -1;
    public static long getTotalMemory() {
        if (cachedTotalMemory >= 0) {
            return cachedTotalMemory;
        }
        long result = 0;
        FileReader fstr = null;
        BufferedReader reader = null;
        try {
            fstr = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fstr, 8);
            String strLine = reader.readLine();
            String totalLine = strLine == null ? "" : strLine;
            // The first line has the form "MemTotal: 3902184 kB". The text between ':' and the
            // first 'k' is trimmed and parsed, giving 3902184, which is then multiplied by 1024. A
            // missing line becomes "", so substring throws and the result stays 0.
            result = Integer.parseInt(totalLine.substring(
                    totalLine.indexOf(':') + 1, totalLine.indexOf('k')).trim());
            result *= 1024;
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fstr != null) {
                    fstr.close();
                }
            } catch (IOException e) {
            }
        }
        cachedTotalMemory = result;
        return result;
    }

    /**
     * Uses integer division, which truncates. 500 gives "500B", 1536 gives "1K" and 5000000 gives
     * "4M". Zero fails the "> 0" test and gives "0K".
     */
    public static String formatSize(final long sizeBytes) {
        final long k = 1024;
        if (sizeBytes < k && sizeBytes > 0) {
            return sizeBytes + "B";
        } else if (sizeBytes < k * k) {
            return sizeBytes / k + "K";
        }

        return sizeBytes / (k * k) + "M";
    }

}
