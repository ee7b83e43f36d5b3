/*
 * Stores the reply to the business request started by AdConfig.fetchAdConfig. On HTTP 200 it saves
 * the whole body as business_data and its key as business_key, which the next request sends back;
 * on 204 it stores an empty business_data. Unlike the ad-switch callback, it also writes
 * last_business_time on transport failure, so every outcome waits six hours before the next try.
 */
package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.client.local.DataManager.DATA_FILES;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class BusinessFetchCallback implements Callback {

    final AdConfig config;

    BusinessFetchCallback(AdConfig config) {
        this.config = config;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        config.isFetchingBusiness = false;
        DataManager.getInstance().putLong("last_business_time", System.currentTimeMillis(), DATA_FILES.FILE_AD);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (null != response) {
            int mCode = 0;
            if ((mCode = response.code()) == 200) {
                String resultString = response.body().string();
                try {
                    JSONObject obj = new JSONObject(resultString);
                    DataManager dataManager = DataManager.getInstance();
                    // A reply without a key stores the literal text null, the same text
                    // fetchAdConfig sends when nothing is stored.
                    dataManager.putString("business_key", obj.optString("key", "null"), DATA_FILES.FILE_AD);
                    dataManager.putString("business_data", resultString, DATA_FILES.FILE_AD);
                } catch (JSONException ignored) {
                }
            } else if (mCode == 204) {
                // Only 204 clears the saved data; any other non-200 code leaves the earlier
                // business_data in place.
                DataManager.getInstance().putString("business_data", "", DATA_FILES.FILE_AD);
            }
            DataManager.getInstance().putLong("last_business_time", System.currentTimeMillis(), DATA_FILES.FILE_AD);
        }
        config.isFetchingBusiness = false;
    }
}
