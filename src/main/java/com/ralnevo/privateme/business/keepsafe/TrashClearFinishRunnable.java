/*
 * Closes the trash activity; posted to the UI thread once the trash files are deleted.
 */
package com.ralnevo.privateme.business.keepsafe;

final class TrashClearFinishRunnable implements Runnable {
    final TrashClearTask task;

    TrashClearFinishRunnable(TrashClearTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.finish();
    }
}
