/*
 * Runnable that sets the touch action button's clickable flag to the stored value and does nothing
 * when the button is null.
 */
package com.ralnevo.privateme.business.pstep;

final class SetClickableRunnable implements Runnable {
    final PrivateStepImpl stepImpl;
    final boolean clickable;

    SetClickableRunnable(PrivateStepImpl impl, boolean z) {
        this.stepImpl = impl;
        this.clickable = z;
    }

    @Override
    public final void run() {
        if (stepImpl.touchAction != null) {
            stepImpl.touchAction.setClickable(clickable);
        }
    }
}
