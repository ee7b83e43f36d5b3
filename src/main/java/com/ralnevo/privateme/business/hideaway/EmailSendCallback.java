/*
 * Receives the result of the asynchronous reset-code email request. Both outcomes write a debug
 * log and a "coveruse" analytics event: "msg_sendfail" on failure and "msg_send" on any response,
 * whatever its status code.
 */
package com.ralnevo.privateme.business.hideaway;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class EmailSendCallback implements Callback {
	@Override
	public final void onFailure(Call call, IOException exception) {
		Logger.debug("requestRandomSendEmail", "onFailure");
		 Analytics.logEvent(PrivateApp.getContext(), "coveruse",
                 "msg_sendfail");
	}

	@Override
	public final void onResponse(Call call, Response response) throws IOException {
		// string() reads the whole response body, so it can be consumed only once.
		Logger.debug("requestRandomSendEmail",
				response.code() + ",onResponse:"
						+ (response != null ? response.body().string() : ""));
		 Analytics.logEvent(PrivateApp.getContext(), "coveruse",
                 "msg_send");
	}
}
