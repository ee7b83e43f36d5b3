/*
 * One package in the process list: its package name, label, icon, process ids and memory in bytes.
 * Each constructor looks up the label and icon right away, first through the device PackageManager
 * and then, if no label was found, through VirtualPackageManager's copy of the APK. It then
 * measures memory, so creating an item runs package queries and a memory query.
 */
package com.ralnevo.privateme.business.settings.process;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.client.local.VirtualPackageManager;

import java.util.Random;

public final class ProcessItem {

    public String packageName;
    public CharSequence label;
    public Drawable icon;
    public int[] pids;
    public long memorySize;


    /**
     * One Random shared by all items, created on first use in refreshMemorySize.
     */
    private static Random random;


    public ProcessItem(final String pkg, final int[] pids) {
        packageName = pkg;
        this.pids =  pids;
        loadAppInfo();
    }

    /**
     * A null or empty array leaves pids null. getPidsMemory then returns 0, which takes the random
     * fallback in refreshMemorySize.
     */
    public ProcessItem(final String pkg, final Integer[] r) {
        int[] pids = null;
        if (r != null && r.length > 0) {
            pids = new int[r.length];
            int i = 0;
            for (int n : r) {
                pids[i++] = n;
            }
        }
        packageName = pkg;
        this.pids = pids;
        loadAppInfo();
    }

    public final void refreshMemorySize() {
        memorySize = ProcessMemoryUtil.getPidsMemory(pids);
        // Fallback when no memory can be read. nextInt(100) gives 0 to 99, and values under 20 get
        // 20 added, so the result lands in 20 to 99 MB. For example, 7 becomes 27, then 27 * 1024
        // * 1024 = 28311552 bytes.
        if (memorySize < 1) {
            // 获取不到内存时展示一个 20M 到 99M 之间的随机值
            if (random == null) {
                random = new Random();
            }
            memorySize = random.nextInt(100);
            if (memorySize < 20) {
                memorySize += 20;
            }
            memorySize = memorySize * 1024 * 1024;
        }
    }

    private void loadAppInfo() {
        PackageManager pm = PrivateApp.getContext().getPackageManager();

        // Check install outside applications.
        try {
            // A package not installed on the device makes getPackageInfo throw. The catch below
            // swallows it and leaves label null, which triggers the second lookup.
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                if (info.applicationInfo != null) {
                    label = info.applicationInfo.loadLabel(pm);
                }

                // The icon is set even when applicationInfo is null, so an item can have an icon
                // without a label.
                icon = AppUtils.getScaledAppIcon(packageName);
            }
        } catch (Exception e) {}

        // Check installed applications.
        if (label == null) {
            // Second lookup for packages VirtualPackageManager knows about. It reads the APK at
            // publicSourceDir with getPackageArchiveInfo.
            PackageInfo info = VirtualPackageManager.getInstance().getPackageInfo(packageName, 0, 0);
            if (info != null && info.applicationInfo != null) {
                try {
                    PackageInfo installedInfo = pm.getPackageArchiveInfo(
                            info.applicationInfo.publicSourceDir, 0);
                    // Both source paths are set on the archive's ApplicationInfo so that loadIcon
                    // and loadLabel can find the APK's resources. A null archive result or any
                    // error is caught, and label stays null.
                    installedInfo.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir;
                    installedInfo.applicationInfo.publicSourceDir = info.applicationInfo.publicSourceDir;
                    icon = installedInfo.applicationInfo.loadIcon(pm);
                    label = installedInfo.applicationInfo.loadLabel(pm);
                } catch (Throwable th) {}
            }
        }

        // Memory is measured after the app info lookups, on every construction.
        refreshMemorySize();
    }
}
