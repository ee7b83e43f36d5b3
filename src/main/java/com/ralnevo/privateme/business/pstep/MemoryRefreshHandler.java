/*
 * Self-rescheduling handler that updates the memory-usage figure on the owner's content view about
 * once a second.
 */
package com.ralnevo.privateme.business.pstep;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnevo.privateme.battery.info.MemoryUsage;

final class MemoryRefreshHandler extends Handler {

    final PrivateStepImpl owner;

    MemoryRefreshHandler(PrivateStepImpl impl, Looper looper) {
        super(looper);
        owner = impl;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The loop stops once touchContentView is null, because no further message is queued then;
        // messages with any other code are ignored.
        if (message.what == PrivateStepImpl.ID_REFRESH_MEMORY && owner.touchContentView != null) {
            // While optimized, the shown value is left unchanged, but polling keeps running.
            if (!owner.isOptimized) {
                owner.touchContentView.setMemoryUsed(MemoryUsage.getMemoryUsedPercent());
            }
            owner.refreshMemoryHandler.sendEmptyMessageDelayed(PrivateStepImpl.ID_REFRESH_MEMORY, 1000L);
        }
    }
}
