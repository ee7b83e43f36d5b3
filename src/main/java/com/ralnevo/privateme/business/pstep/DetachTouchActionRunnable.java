/*
 * Undoes the attach step: it detaches the overlay, drops the content view and menu, clears the
 * cached model list, unregisters the receiver, cancels the memory refresh and removes the
 * clipboard listener.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.ClipboardManager;

final class DetachTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    DetachTouchActionRunnable(PrivateStepImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.touchAction != null) {
            this.owner.touchAction.detach();
            this.owner.touchAction = null;
        }
        if (this.owner.touchContentView != null) {
            this.owner.touchContentView = null;
        }
        if (this.owner.touchMenu != null && this.owner.touchMenu.isOpen()) {
            this.owner.touchMenu.close(false);
        }
        this.owner.touchMenu = null;
        this.owner.lastModelList.clear();
        // unregisterReceiver throws when the receiver is not registered, for example after a
        // failed attach, and that error is dropped so the rest of the cleanup still runs.
        try {
            this.owner.context.unregisterReceiver(this.owner.changeReceiver);
        } catch (Throwable th) {
        }
        // Stops the pending memory refresh that resume schedules.
        this.owner.refreshMemoryHandler.removeMessages(PrivateStepImpl.ID_REFRESH_MEMORY);
        ((ClipboardManager) this.owner.context.getSystemService("clipboard")).removePrimaryClipChangedListener(this.owner);
    }
}
