package com.ralnevo.privateme.business.pstep;

final class HideTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    HideTouchActionRunnable(PrivateStepImpl owner2) {
        this.owner = owner2;
    }

    @Override
    public final void run() {
        if (this.owner.touchAction != null) {
            // Value 4 is View.INVISIBLE: the view keeps its layout slot.
            this.owner.touchAction.setVisibility(4);
        }
    }
}
