/*
 * Deferred step of InstallAppTask that sends empty message 10000 to the view's handler.
 */
package com.ralnevo.privateme.business.home;

final class DelayedHandlerMessageTask implements Runnable {
    final InstallAppTask task;

    DelayedHandlerMessageTask(InstallAppTask task) {
        this.task = task;
    }

    public final void run() {
        this.task.view.myHandler.sendEmptyMessage(10000);
    }

}
