/*
 * Starts the step flow only when a step handler is set. It moves the step to a background thread
 * through ProgressStepRunnable, which later returns to the UI thread.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.business.TaskRunner;

final class ProgressStartRunnable implements Runnable {
    ProgressStartRunnable(final HideProgressView progressView) {
        this.progressView = progressView;
    }
    final HideProgressView progressView;

    @Override
    public final void run() {
        if (progressView.mProgressHandler != null) {
            TaskRunner.runInBackground(new ProgressStepRunnable(this));
        }
    }
}
