/*
 * Starts the CreatePrivateAppView's second progress animation on message 10000, but only once the
 * first progress animation has been marked finished. Other messages are ignored.
 */
package com.ralnevo.privateme.business.home;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final CreatePrivateAppView view;

    ProgressHandler(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 10000 && view.isProgressAnimFinish) {
            view.twoProgressAnim();
        }
    }
}
