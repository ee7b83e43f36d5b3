/*
 * Dismisses the clipboard tips view and restores the overlay button to full opacity;
 * clipboardTipsView is created by the attach runnable.
 */
package com.ralnevo.privateme.business.pstep;

final class ResetTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    ResetTouchActionRunnable(PrivateStepImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.clipboardTipsView.dismiss();
        if (this.owner.touchAction != null) {
            this.owner.touchAction.setAlpha(1.0f);
        }
    }
}
