/*
 * Handles the reply to the ad-switch request that AdConfig.fetchAdConfig starts. On HTTP 200 it
 * copies each placement's switch, the fb and promotion values and any network weights from the
 * JSON into the FILE_AD store, where AdConfig reads them. Any non-null response, successful or
 * not, records last_fetch_time, so the next fetch waits six hours. A transport failure records
 * nothing, so the next fetchAdConfig call retries. Both paths end by clearing
 * AdConfig.isFetchingConfig.
 */
package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdConfigFetchCallback implements Callback {

    final AdConfig config;

    AdConfigFetchCallback(AdConfig config) {
        this.config = config;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // No timestamp is written here, so the six-hour wait does not apply and the next
        // fetchAdConfig call requests again.
        config.isFetchingConfig = false;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (null != response) {
            if (response.code() == 200) {
                // An OkHttp body can be consumed only once, so it is read into a string before
                // parsing.
                String resultString = response.body().string();
                try {
                    // Only this constructor can throw JSONException here, because the opt calls
                    // below return defaults instead; a malformed body therefore stores nothing.
                    JSONObject json = new JSONObject(resultString);
                    DataManager dataManager = DataManager.getInstance();
                    // Each placement code missing from the reply is written as an empty string,
                    // which AdConfig.isAdTypeEnabled treats as unset and replaces with on. For
                    // example, a reply of {"apm1":"off"} disables HOME_APP and leaves every other
                    // placement enabled.
                    String state = json.optString(AdConfig.AdType.HOME_APP.toString(), "");
                    dataManager.putString(AdConfig.AdType.HOME_APP.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.BOOST_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.BOOST_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);

                    state = json.optString(AdConfig.AdType.SEARCH_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.SEARCH_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.APPLIST_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.APPLIST_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.CALCULATOR_COVER.toString(), "");
                    dataManager.putString(AdConfig.AdType.CALCULATOR_COVER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.APP_LOADING_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.APP_LOADING_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.CHARGE_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.CHARGE_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.OPT_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.OPT_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.BROWSER_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.BROWSER_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.BROWSER_HISTORY_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.BROWSER_HISTORY_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.BROWSER_BROWSE_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.BROWSER_BROWSE_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.ALBUM_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.ALBUM_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.ALBUM_BROWSE_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.ALBUM_BROWSE_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.ALBUM_FOLDER_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.ALBUM_FOLDER_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.INTRUDER_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.INTRUDER_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.INTRUDER_PIC_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.INTRUDER_PIC_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);
                    state = json.optString(AdConfig.AdType.HOME_BANNER.toString(), "");
                    dataManager.putString(AdConfig.AdType.HOME_BANNER.toString(), state, DataManager.DATA_FILES.FILE_AD);

                    // An absent fb value is stored as an empty string, overwriting any earlier
                    // value.
                    state = json.optString("fb", "");
                    dataManager.putString("fb", state, DataManager.DATA_FILES.FILE_AD);

                    // An absent promotion value is stored as empty, which
                    // AdConfig.isPromotionEnabled treats as enabled.
                    state = json.optString("promotion", "");
                    dataManager.putString("promotion", state, DataManager.DATA_FILES.FILE_AD);

                    // Each sps item may carry either weight. A missing or negative value reads as
                    // -1 and leaves the stored weight unchanged, and a later item overwrites an
                    // earlier one: two items giving the first weight as 3 and then 5 leave 5
                    // stored.
                    JSONArray spArray = json.optJSONArray("sps");
                    if (null != spArray) {
                        for (int i = 0; i < spArray.length(); i++) {
                            JSONObject item = spArray.optJSONObject(i);
                            if (null != item) {
                                int weight = item.optInt("admob", -1);
                                if (weight >= 0)
                                    dataManager.putInt("admob", weight, DataManager.DATA_FILES.FILE_AD);
                                weight = item.optInt("facebook", -1);
                                if (weight >= 0)
                                    dataManager.putInt("facebook", weight, DataManager.DATA_FILES.FILE_AD);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; the timestamp below is still written.
                    Logger.error("AdConfig", e.getLocalizedMessage());
                }
            }
            // Written for every non-null response, including non-200 codes and unparseable bodies,
            // so a bad reply is not retried for six hours.
            DataManager.getInstance().putLong("last_fetch_time", System.currentTimeMillis(), DataManager.DATA_FILES.FILE_AD);
        }
        // Cleared last, so fetchAdConfig cannot start another request until this reply has been
        // stored.
        config.isFetchingConfig = false;
    }

}
