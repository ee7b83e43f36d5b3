/*
 * Step handler that acts only at 70 percent. It stops and discards the current progress animator,
 * then branches on the dialog's result. With no result or a failed one, it starts the view's 79
 * percent animation. On success, it animates from 71 to 80 over 200 ms, and
 * Progress80AnimEndListener handles the end.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.utils.Logger;

final class ProgressValue70Listener implements HideProgressView.ProgressTaskHandler {
    final HideProgressView view;

    ProgressValue70Listener(HideProgressView view) {
        this.view = view;
    }

    @Override
    public boolean onProgressStep(int progress) {
        if (progress == 70) {
            Logger.info(HideProgressView.TAG, "progress_value:" + progress);
            // Listeners are removed before cancel, so cancelling does not re-enter this handler or
            // trigger end callbacks.
            if (this.view.mProgressAnimator != null) {
                this.view.mProgressAnimator.removeAllUpdateListeners();
                this.view.mProgressAnimator.removeAllListeners();
                this.view.mProgressAnimator.cancel();
                this.view.mProgressAnimator = null;
            }
            // A null result takes the same path as a failed one.
            if (this.view.mDialog.getResult() == null || !this.view.mDialog.getResult().isSuccess()) {
                Logger.info(HideProgressView.TAG, "progress_value70,no sucess");
                this.view.startPercent79Anim();
            } else {
                this.view.progressAnim(71, 80, 200L, null, new Progress80AnimEndListener(this));
            }
        }
        return false;
    }
}
