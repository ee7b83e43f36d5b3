/*
 * Runnable that writes "progress/total", for example 3/10, into the count text of the host's
 * progressDialog, which must already exist.
 */
package com.ralnevo.privateme.business.home;

final class UpdateLoadingProgressTask implements Runnable {
    final BaseActivity activity;
    final int progress;
    final int total;

    UpdateLoadingProgressTask(BaseActivity host, int progress, int total) {
        this.activity = host;
        this.progress = progress;
        this.total = total;
    }

    public final void run() {
        this.activity.progressDialog.setCountText(this.progress + "/" + this.total);
    }

}
