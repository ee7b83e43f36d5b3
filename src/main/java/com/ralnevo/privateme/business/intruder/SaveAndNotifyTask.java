/*
 * Runnable that inserts one intruder record through IntruderHelper.saveIntruder and then, only if
 * a callback was given, reports the same record to it; a null callback simply skips notification.
 */
package com.ralnevo.privateme.business.intruder;

final class SaveAndNotifyTask implements Runnable {
    final IntruderHelper.IntruderCallback callback;
    final Intruder intruder;

    SaveAndNotifyTask(Intruder intruder, IntruderHelper.IntruderCallback intruderCallback) {
        this.intruder = intruder;
        this.callback = intruderCallback;
    }

    @Override
    public final void run() {
        IntruderHelper.saveIntruder(this.intruder);
        if (this.callback != null) {
            this.callback.onCaptured(this.intruder);
        }
    }
}
