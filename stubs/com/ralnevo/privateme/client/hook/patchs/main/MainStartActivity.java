// Stand-in for the private space engine's hook of activity starts in the main process. The
// engine cannot run here; it only keeps the switch the speed-up screen sets: whether the boost
// ad's link opens in the outside browser.
package com.ralnevo.privateme.client.hook.patchs.main;

public final class MainStartActivity {

    private static volatile boolean boostAdToOutsideBrowser;

    public static void setBoostAdToOutsideBrowser(boolean outside) {
        boostAdToOutsideBrowser = outside;
    }

    private MainStartActivity() {
    }
}
