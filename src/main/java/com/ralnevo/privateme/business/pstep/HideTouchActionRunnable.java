/*
 * Hides the owner's overlay button without detaching it, so the show or resume runnables can make
 * it visible again.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

final class HideTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    HideTouchActionRunnable(PrivateStepImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.touchAction != null) {
            // The view keeps its layout slot.
            this.owner.touchAction.setVisibility(View.INVISIBLE);
        }
    }
}
