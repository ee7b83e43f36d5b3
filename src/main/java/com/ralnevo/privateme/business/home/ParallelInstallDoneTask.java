package com.ralnevo.privateme.business.home;

/**
 * Closes the clone screen once its installs are done.
 */
final class ParallelInstallDoneTask implements Runnable {
    final AddParallelAppActivity activity;

    ParallelInstallDoneTask(AddParallelAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The progress dialog is dismissed before finish, so it is not left attached to a closing
        // activity.
        activity.dismissProgress();
        activity.finish();
    }
}
