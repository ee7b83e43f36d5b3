/*
 * Hides the floating touch menu and its action button, then drops any queued memory-refresh
 * messages from the step's handler.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

final class HideMenuRunnable implements Runnable {
    final PrivateStepImpl stepImpl;

    HideMenuRunnable(PrivateStepImpl impl) {
        this.stepImpl = impl;
    }

    @Override
    public final void run() {
        // The null checks let this run before the menu or the button has been created.
        if (stepImpl.touchMenu != null && stepImpl.touchMenu.isShowing()) {
            stepImpl.touchMenu.setShowing(false);
        }
        if (stepImpl.touchAction != null) {
            stepImpl.touchAction.setVisibility(View.GONE);
        }
        // stop the pending memory refresh
        stepImpl.refreshMemoryHandler.removeMessages(PrivateStepImpl.ID_REFRESH_MEMORY);
    }
}
