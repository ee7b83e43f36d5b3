/*
 * Run on the UI thread once importing ends: reports RESULT_OK to the caller of the video select
 * activity and closes it.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.app.Activity;

final class ImportFinishRunnable implements Runnable {
    final ImportSelectedVideosTask task;

    ImportFinishRunnable(ImportSelectedVideosTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
