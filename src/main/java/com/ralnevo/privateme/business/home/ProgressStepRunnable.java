package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.business.TaskRunner;

    /*package*/final class ProgressStepRunnable implements Runnable {
        ProgressStepRunnable(final ProgressStartRunnable start) {
            this.start = start;
    }
    final ProgressStartRunnable start;
    
    @Override
    public final void run() {
                    // The handler step runs in the background; the progress check then returns to
                    // the UI thread.
                    start.progressView.mProgressHandler.onProgressStep(0);
                    // cancel any running animation, then check and run the new one
                    TaskRunner.runOnUiThread(new ProgressCheckRunnable(this));
    }
}
