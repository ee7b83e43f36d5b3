/*
 * Fills the remote ad cache from business JSON. It uses the object passed in; when that is null it
 * reads the stored "business_data" string from the ad data file and parses it. The result goes to
 * AdProvider.parseAd once per listed ad type. The task ends by clearing AdProvider.loading, which
 * lets AdProvider.getAd serve cached ads again.
 */
package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.ad.AdConfig.AdType;
import com.ralnevo.privateme.business.display.LocaleUtils;
import com.ralnevo.privateme.client.local.DataManager;

import org.json.JSONException;
import org.json.JSONObject;

final class AdLoadTask implements Runnable {
    final JSONObject data;

    AdLoadTask(JSONObject data) {
        this.data = data;
    }

    @Override
    public final void run() {
        JSONObject data = this.data;
        if (data == null) {
            String dataStr = DataManager.getInstance().getString(
                    "business_data", DataManager.DATA_FILES.FILE_AD);
            if (!LocaleUtils.isEmpty(dataStr)) {
                try {
                    // Unparseable stored text leaves data null, so no type is parsed, but loading
                    // is still cleared below.
                    data = new JSONObject(dataStr);
                } catch (JSONException e) {
                }
            }
        }
        if (data != null) {
            AdProvider.parseAd(AdType.APPLIST_BANNER, data);
            AdProvider.parseAd(AdType.HOME_APP, data);
            AdProvider.parseAd(AdType.CHARGE_BANNER, data);
            AdProvider.parseAd(AdType.BOOST_BANNER, data);
            AdProvider.parseAd(AdType.ALBUM_BANNER, data);
            AdProvider.parseAd(AdType.ALBUM_BROWSE_BANNER, data);
            AdProvider.parseAd(AdType.BROWSER_BANNER, data);
            AdProvider.parseAd(AdType.BROWSER_BROWSE_BANNER, data);
        }
        AdProvider.loading = false;
    }
}
