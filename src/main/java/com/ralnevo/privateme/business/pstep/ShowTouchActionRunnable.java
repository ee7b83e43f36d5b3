package com.ralnevo.privateme.business.pstep;

import android.view.View;

final class ShowTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    ShowTouchActionRunnable(PrivateStepImpl owner2) {
        this.owner = owner2;
    }

    @Override
    public final void run() {
        if (this.owner.touchAction != null) {
            this.owner.touchAction.setVisibility(View.VISIBLE);
        }
    }
}
