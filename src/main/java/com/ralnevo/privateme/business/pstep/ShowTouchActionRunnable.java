package com.ralnevo.privateme.business.pstep;

final class ShowTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    ShowTouchActionRunnable(PrivateStepImpl owner2) {
        this.owner = owner2;
    }

    @Override
    public final void run() {
        if (this.owner.touchAction != null) {
            // Value 0 is View.VISIBLE.
            this.owner.touchAction.setVisibility(0);
        }
    }
}
