/*
 * Handles timer messages for a VideoDetector. Message 1000 first drops any queued 1000 and, when
 * arg1 is 1, posts a fresh one 5000 ms later, so the message keeps repeating every five seconds
 * until cancelled. Message 1001 ends that cycle and cancels any animation on the download button.
 * Every message, known or not, is reported as handled.
 */
package com.ralnevo.privateme.browser.detector;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;

final class TimerMessageHandler implements Handler.Callback {

    final VideoDetector controller;

    TimerMessageHandler(VideoDetector controller) {
        this.controller = controller;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        switch (msg.what) {

            case 1000:
                // Removing pending 1000 messages first keeps at most one repeat queued, so
                // repeated sends never stack up.
                controller.uiHandler.removeMessages(1000);
                if (msg.arg1 == 1) {
                    Message m1 = controller.uiHandler.obtainMessage(1000, 1, 0);
                    controller.uiHandler.sendMessageDelayed(m1, 5000L);
                }
                break;
            case 1001: {
                controller.uiHandler.removeMessages(1000);
                {
                    if (controller.downloadButton != null) {
                        Animation animation = controller.downloadButton.getAnimation();
                        if (animation != null)
                            animation.cancel();
                        controller.downloadButton.clearAnimation();
                    }
                }
                break;
            }
            default:
                break;
        }

        return true;
    }

}
