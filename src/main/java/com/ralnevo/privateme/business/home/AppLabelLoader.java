/*
 * Finds the display label of a package and passes it to HomeTabActivity.showErrorDialog along with
 * the notify flag. It first asks VirtualPackageManager for the package. When that gives a source
 * path, the label is read from the APK archive at that path; otherwise it comes from the package
 * installed on the device. The dialog is shown in every case, with an empty label when nothing is
 * found.
 */
package com.ralnevo.privateme.business.home;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralnevo.privateme.client.local.VirtualPackageManager;

final class AppLabelLoader implements Runnable {
    final HomeTabActivity activity;
    final String pkg;
    final boolean notify;

    AppLabelLoader(HomeTabActivity activity, String pkg, boolean notify) {
        this.activity = activity;
        this.pkg = pkg;
        this.notify = notify;
    }

    @Override
    public final void run() {
        String label = "";
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = VirtualPackageManager.getInstance().getPackageInfo(pkg, 0, 0);
            if (pi != null && pi.applicationInfo != null && pi.applicationInfo.publicSourceDir
                    != null) {

                // An archive parsed this way has no source paths set, so both dirs are filled in
                // before loadLabel to let it load the APK's resources.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(pi.applicationInfo
                        .publicSourceDir, 0);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    packageInfo.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir;
                    packageInfo.applicationInfo.publicSourceDir = pi.applicationInfo
                            .publicSourceDir;
                    // The label is converted with toString, as in the fallback branch.
                    label = packageInfo.applicationInfo.loadLabel(pm).toString();
                } else {
                    label = "";
                }
            } else {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // and the catch below then leaves the label empty.
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(pkg, 0);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    CharSequence charSequence = packageInfo.applicationInfo.loadLabel(pm);
                    if (charSequence != null) {
                        label = charSequence.toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        HomeTabActivity.showErrorDialog(activity, label, notify);
    }
}
