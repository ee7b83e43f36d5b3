/*
 * Runs on the UI thread after a progress step. If the bar is below 80, it cancels the current
 * animator and animates from the current value to 80 over 300 ms, for example 45 to 80. At the end
 * ProgressToEightyEndListener opens the entrance animation; at 80 or more it does nothing.
 */
package com.ralnevo.privateme.business.home;

final class ProgressCheckRunnable implements Runnable {
    ProgressCheckRunnable(final ProgressStepRunnable step) {
        this.step = step;
    }
    final ProgressStepRunnable step;
    
    @Override
    public final void run() {
        int progress = step.start.progressView.getProgress();
        if (progress < 80) {
            if (step.start.progressView.mProgressAnimator != null) {
                step.start.progressView.mProgressAnimator.removeAllUpdateListeners();
                step.start.progressView.mProgressAnimator.removeAllListeners();
                step.start.progressView.mProgressAnimator.cancel();
                step.start.progressView.mProgressAnimator = null;
            }
            step.start.progressView.progressAnim(progress, 80, 300,  null,
                    new ProgressToEightyEndListener(this));
        }
    }
}
