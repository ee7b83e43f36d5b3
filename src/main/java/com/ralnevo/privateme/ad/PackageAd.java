/*
 * Built-in ad promoting another app by package name. The three-argument constructor takes an
 * explicit image. The two-argument one, which AdProvider uses for the home slot, derives the icon
 * and label from the package, falling back to -1 and a fixed text for an unknown package. Showing
 * the ad logs a click event for three of the four known packages and then opens the package in the
 * preferred store; onDestroy logs the matching show event.
 */
package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.sdk.Analytics;

public final class PackageAd extends AdSlot {
    /**
     * Set by both constructors and handed to the store launcher in show.
     */
    private String packageName;

    PackageAd(int id, int imageRes, String packageName) {
        super(id, imageRes);

        this.packageName = packageName;
    }

    PackageAd(int id, String packageName) {
        // No statement can run before the super call, so the package is tested in two conditional
        // chains: one for the icon resource and one for the label, read from the application
        // resources.
        super(
                id,
                "com.arcapps.lock".equals(packageName) ? R.mipmap.ic_launcher_applock
                        : "com.ralnevo.cloneit".equals(packageName) ? R.mipmap.ic_launcher_cloneit
                        : "com.arcapps.i".equals(packageName) ? R.mipmap.default_ad_wifi_icon
                        : "com.arcapps.videoplayer".equals(packageName) ? R.mipmap.default_ad_mv_icon
                        : -1,
                "com.arcapps.lock".equals(packageName) ? PrivateApp.getContext()
                        .getResources().getString(R.string.applock)
                        : "com.ralnevo.cloneit".equals(packageName) ? PrivateApp
                        .getContext().getResources()
                        .getString(R.string.cloneit)
                        : "com.arcapps.i".equals(packageName) ? PrivateApp
                        .getContext().getResources()
                        .getString(R.string.power_wifi)
                        : "com.arcapps.videoplayer".equals(packageName) ? PrivateApp
                        .getContext().getResources()
                        .getString(R.string.mvplayer)
                        : "Unkown"
        );

        this.packageName = packageName;
    }

    @Override
    public final void show(ActivityRef ref) {
        super.show(ref);

        if ("com.arcapps.lock".equals(packageName)) {
            Analytics.logEvent(PrivateApp.getContext(), "adclick_bg",
                    "applock_click");
        } else if ("com.ralnevo.cloneit".equals(packageName)) {
            Analytics.logEvent(PrivateApp.getContext(), "adclick_bg",
                    "clone_click");
        } else if ("com.arcapps.i".equals(packageName)) {
            Analytics.logEvent(PrivateApp.getContext(), "adclick_bg",
                    "pw_cli");
        }
        // Runs for every package, including the one that logs no event.
        AppUtils.openInPreferredStore(packageName);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if ("com.arcapps.lock".equals(packageName)) {
            Analytics.logEvent(PrivateApp.getContext(), "adclick_bg",
                    "applock_show");
        } else if ("com.ralnevo.cloneit".equals(packageName)) {
            Analytics.logEvent(PrivateApp.getContext(), "adclick_bg",
                    "clone_show");
        } else if ("com.arcapps.i".equals(packageName)) {
            Analytics.logEvent(PrivateApp.getContext(), "adclick_bg",
                    "pw_show");
        }
    }

    @Override
    public final String toString() {
        // Wraps AdSlot's own string, so AdProvider's default-ad debug line shows both parts.
        return String.format("[pkg: %s, super: %s]", packageName,
                super.toString());
    }
}
