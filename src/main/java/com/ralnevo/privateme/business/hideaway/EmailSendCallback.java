package com.ralnevo.privateme.business.hideaway;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

import java.io.IOException;

import okhttp3.ad;

final class EmailSendCallback implements okhttp3.g {
	@Override
	public final void a(IOException exception) {
		Logger.log("requestRandomSendEmail", "onFailure");
		 Analytics.logEvent(PrivateApp.getInstance(), "coveruse",
                 "msg_sendfail");
	}

	@Override
	public final void a(okhttp3.f call, ad response) throws IOException {
		Logger.log("requestRandomSendEmail",
				response.b() + ",onResponse:"
						+ (response != null ? response.e().d() : ""));
		 Analytics.logEvent(PrivateApp.getInstance(), "coveruse",
                 "msg_send");
	}
}
