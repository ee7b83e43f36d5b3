/*
 * Progress step handler that acts only at 79 percent. It stops and drops the running progress
 * animator. If the dialog already holds a successful result, it then animates from 79 to 80 over
 * 100 ms, and Progress79AnimEndListener takes over when that animation ends.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.utils.Logger;

final class Progress79Listener implements HideProgressView.ProgressTaskHandler {
    final HideProgressView view;

    Progress79Listener(HideProgressView view) {
        this.view = view;
    }

    @Override
    public boolean onProgressStep(int progress) {
        if (progress == 79) {
            Logger.info(HideProgressView.TAG, "progress_value:" + progress);
            // Listeners are removed before cancel, so the cancel does not call back into this
            // handler or fire end callbacks.
            if (this.view.mProgressAnimator != null) {
                this.view.mProgressAnimator.removeAllUpdateListeners();
                this.view.mProgressAnimator.removeAllListeners();
                this.view.mProgressAnimator.cancel();
                this.view.mProgressAnimator = null;
            }
            if (this.view.mDialog.getResult() != null && this.view.mDialog.getResult().isSuccess()) {
                this.view.progressAnim(79, 80, 100L, null, new Progress79AnimEndListener(this));
            }
        }
        return false;
    }
}
