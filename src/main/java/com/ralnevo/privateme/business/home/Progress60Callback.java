/*
 * Progress hook for the 60% mark. It cancels the running animator, then continues toward 70% when
 * the result is missing or failed. On success it animates from 61 to 80 over 200 ms, and
 * Progress60EndListener opens the entrance animation.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.helper.utils.Logger;

final class Progress60Callback implements HideProgressView.ProgressTaskHandler {
    Progress60Callback(final HideProgressView progressView) {
        this.progressView = progressView;
    }
    final HideProgressView progressView;
    @Override
    public final boolean onProgressStep(final int progress) {
        // Unlike the 50% hook, this one cancels the animator on both outcomes.
        if (progress == 60) {
            Logger.info(HideProgressView.TAG, "progress_value:" + progress);
            if (progressView.mProgressAnimator != null) {
                progressView.mProgressAnimator.removeAllUpdateListeners();
                progressView.mProgressAnimator.removeAllListeners();
                progressView.mProgressAnimator.cancel();
                progressView.mProgressAnimator = null;
            }
            if (progressView.mDialog.getResult() == null || !progressView.mDialog.getResult().isSuccess()) {
                Logger.info(HideProgressView.TAG, "progress_value60,no sucess");
                progressView.startPercent70Anim();
            } else {
                progressView.progressAnim(61, 80, 200, null,
                        new Progress60EndListener(this));
            }
        }
        return false;
    }
}
