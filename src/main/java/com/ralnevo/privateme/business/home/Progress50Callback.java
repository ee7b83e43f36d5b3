/*
 * Progress hook for the 50% mark. With a missing or failed result, it tears down the running
 * animator and starts the animation toward 60% instead. With a success, or at any other value, it
 * does nothing, and it always returns false.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.utils.Logger;

/*package*/final class Progress50Callback implements HideProgressView.ProgressTaskHandler {
    Progress50Callback(final HideProgressView progressView) {
        this.progressView = progressView;
    }
    final HideProgressView progressView;
    @Override
    public final boolean onProgressStep(int progress) {
        if (progress == 50) {
            /*
            * 50% check if hide success.
            * if not, cancel the running animation and continue to 60%.
            * */
            Logger.info(HideProgressView.TAG, "progress_value:" + progress);
            if (progressView.mDialog.getResult() == null || !progressView.mDialog.getResult().isSuccess()) {
                Logger.info(HideProgressView.TAG, "progress_value50,no sucess");
                // Listeners are removed before cancel so cancel's end callbacks cannot trigger
                // follow-up steps; nulling leaves the slot free for the next animation.
                if (progressView.mProgressAnimator != null) {
                    progressView.mProgressAnimator.removeAllUpdateListeners();
                    progressView.mProgressAnimator.removeAllListeners();
                    progressView.mProgressAnimator.cancel();
                    progressView.mProgressAnimator = null;
                }
                progressView.startPercent60Anim();
            }
        }
        return false;
    }
}
