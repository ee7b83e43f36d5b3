/*
 * Makes the owner's overlay button visible again after it was hidden, and does nothing when no
 * button is attached.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

final class ShowTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    ShowTouchActionRunnable(PrivateStepImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.touchAction != null) {
            this.owner.touchAction.setVisibility(View.VISIBLE);
        }
    }
}
