package com.ralnevo.privateme.business.home;

import java.util.Arrays;
import java.util.List;

/**
 * Apps offered for the private space on first run, in order of preference: the home screen adds
 * the first two that are on the device and supported.
 */
final class RecommendedApps {

    /**
     * Order matters: the home screen takes the first two matches from the top of this list.
     */
    private static final String[] PACKAGES = new String[]{
            "com.whatsapp",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.instagram.android",
            "org.telegram.messenger",
            "com.snapchat.android",
            "jp.naver.line.android",
            "com.viber.voip",
            "com.tencent.mm",
            "com.skype.raider",
    };

    static List<String> packageNames() {
        // Fixed-size view backed by PACKAGES; add or remove throws, and set would change the array
        // itself.
        return Arrays.asList(PACKAGES);
    }
}
