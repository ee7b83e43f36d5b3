package com.ralnevo.privateme.business.home;

import android.content.pm.PackageInfo;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.compat.CompatRules;

final class CheckInstalledPackageTask implements Runnable {
    final MarketRedirectManager owner;
    final PackageInfo packageInfo;
    final String packageName;

    CheckInstalledPackageTask(
            final MarketRedirectManager owner, final PackageInfo packageInfo, final String packageName) {
        this.owner = owner;
        this.packageInfo = packageInfo;
        this.packageName = packageName;
    }

    /**
     * Runs in the background; a package with a compat rule is never redirected.
     */
    @Override
    public final void run() {
        // check installed pkg compat info, if a compat rule applies, it will not be redirected
        if (packageInfo != null && !CompatRules.isCompatRuleApplied(new AppModel(packageInfo))) {
            // if not compatible, then redirect
            TaskRunner.getMainHandler().post(new RedirectToMarketRunnable(this));
        }
    }
}
