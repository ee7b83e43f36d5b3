/*
 * Handles the notification reply requested by AdConfig.fetchAdConfig and shows each distinct
 * notification once. A 200 reply whose key differs from the stored noti_key saves the new key and
 * queues an AdNotificationTask on a background thread to post it; a repeated key is ignored. Every
 * outcome, including transport failure, writes last_noti_time so the next request waits six hours,
 * and each outcome clears the in-flight flag.
 */
package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.client.local.DataManager.DATA_FILES;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class NotificationFetchCallback implements Callback {

    final AdConfig config;

    NotificationFetchCallback(AdConfig config) {
        this.config = config;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        config.isFetchingNotification = false;
        DataManager.getInstance().putLong("last_noti_time", System.currentTimeMillis(), DATA_FILES.FILE_AD);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (null != response) {
            if (response.code() == 200) {
                String resultString = response.body().string();
                try {
                    JSONObject obj = new JSONObject(resultString);
                    String oldKey = AdConfig.getNotificationKey();
                    String newKey = obj.optString("key", "null");
                    // Both sides default to the literal text null, so a reply without a key while
                    // none is stored counts as unchanged and posts nothing.
                    if (!newKey.equals(oldKey)) {
                        // The key is saved before the task runs, so if posting fails later the
                        // same notification is not offered again.
                        DataManager.getInstance().putString("noti_key", newKey, DATA_FILES.FILE_AD);
                        TaskRunner.runInBackground(new AdNotificationTask(config, obj));
                    }
                } catch (JSONException ignored) {
                }
            }
            DataManager.getInstance().putLong("last_noti_time", System.currentTimeMillis(), DATA_FILES.FILE_AD);
        }
        config.isFetchingNotification = false;
    }
}
