/*
 * Computes the percentage of RAM in use from two values: the total read from meminfo and the
 * available amount reported by ActivityManager.
 */
package com.ralnevo.privateme.battery.info;

import android.app.ActivityManager;
import android.content.Context;

import com.ralnevo.privateme.PrivateApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryUsage {
    /**
     * Takes the second whitespace-separated token of the first line, a kilobyte count, and
     * multiplies it by 1024 to get bytes. For example, "MemTotal: 4000 kB" gives 4096000. Returns
     * 0 if reading throws an IOException.
     */
    private static long readTotalMemory() {
        long totalMemorySize = 0;
        String dir = "proc/meminfo";
        try {
            BufferedReader br = new BufferedReader(new FileReader(dir), 8192);
            String memoryLine = br.readLine();
            totalMemorySize = Long.valueOf(memoryLine.split("\\s+")[1]) * 1024l;
            br.close();
        } catch (IOException e) {
        }
        return totalMemorySize;
    }

    public static int getMemoryUsedPercent() {
        float totalMemorySize = readTotalMemory();//byte
        Context context = PrivateApp.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        float availableMemorySize = mi.availMem;

        // Returns the used share truncated to an int: 4 GB total with 1 GB available gives 75.
        return (int) ((totalMemorySize - availableMemorySize) / totalMemorySize * 100);
    }
}
