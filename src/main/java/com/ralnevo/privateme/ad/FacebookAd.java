/*
 * Built-in ad with id 0. When shown, it sets a persistent "key_click_f_fb" flag and opens a fixed
 * page through BrowserLauncher, using the context inherited from AdSlot.
 */
package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.web.BrowserLauncher;
import com.ralnevo.privateme.client.local.DataManager;

public final class FacebookAd extends AdSlot {
    FacebookAd() {
        super(0, R.mipmap.default_ad_fb);
    }

    @Override
    public final void show(ActivityRef ref) {
        super.show(ref);

        DataManager.getInstance().putBoolean("key_click_f_fb", true);
        BrowserLauncher.openFacebook("https://www.facebook.com/examplepage", context);
    }
}
