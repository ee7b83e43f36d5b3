/*
 * Acts as a once-per-second watchdog for an HttpTask. It counts elapsed seconds and detects a
 * stalled download while the download thread runs. Once the thread ends, it decides between retry
 * or failure and completion, and it refreshes progress on every tick.
 */
package com.ralnevo.privateme.browser.download;

final class HttpTaskTicker implements Runnable {
    final HttpTask task;

    HttpTaskTicker(HttpTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Reposting first keeps the tick running whichever branch is taken below.
        this.task.handler.postDelayed(this, 1000);
        this.task.elapsed++;
        if (this.task.downloadThread.isAlive()) {
            if (this.task.totalRead > 0) {
                this.task.speedSamples.add(Long.valueOf(this.task.totalRead));
            }
            // retry (or fail after 30 tries) when no progress was made over the last 30 samples
            if (this.task.speedSamples.size() > 30) {
                // Trimming back to 30 makes the window span 29 ticks; equal newest and oldest
                // totals mean no bytes arrived in that time.
                this.task.speedSamples.remove(0);
                if (this.task.speedSamples.get(this.task.speedSamples.size() - 1).equals(this.task.speedSamples.get(0))) {
                    HttpTask.retryOrFail(this.task);
                }
            }
        } else if (this.task.downloaded <= 0 || this.task.downloaded != this.task.fileSize) {
            // A finished thread counts as success only when a positive byte count equals fileSize.
            HttpTask.retryOrFail(this.task);
        } else {
            HttpTask.markCompleted(this.task);
        }
        this.task.updateProgress();
    }
}
