/*
 * CheckInstalledPackageTask posts this to the main handler when no compat rule applies; it opens
 * the market installer for that task's package name.
 */
package com.ralnevo.privateme.business.home;

final class RedirectToMarketRunnable implements Runnable {
    final CheckInstalledPackageTask task;

    RedirectToMarketRunnable(final CheckInstalledPackageTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // in UI thread
        MarketRedirectManager.openMarketInstaller(task.packageName);
    }
}
