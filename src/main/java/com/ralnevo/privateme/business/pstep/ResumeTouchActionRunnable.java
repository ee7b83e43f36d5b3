/*
 * Closes the touch menu if it is open, shows the overlay button and schedules a memory refresh one
 * second later. A refresh is only scheduled when none is pending, so repeated resumes queue at
 * most one message.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

final class ResumeTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    ResumeTouchActionRunnable(PrivateStepImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!(this.owner.touchMenu == null || !this.owner.touchMenu.isOpen() || this.owner.touchMenu == null)) {
            this.owner.touchMenu.close(false);
        }
        if (this.owner.touchAction != null) {
            this.owner.touchAction.setVisibility(View.VISIBLE);
            if (!this.owner.refreshMemoryHandler.hasMessages(PrivateStepImpl.ID_REFRESH_MEMORY)) {
                this.owner.refreshMemoryHandler.sendEmptyMessageDelayed(PrivateStepImpl.ID_REFRESH_MEMORY, 1000);
            }
        }
    }
}
