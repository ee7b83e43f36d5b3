/*
 * Wraps one HttpTask with a download id, a state code and a changed flag that DownloadService
 * reads to decide when to persist the task. resume, pause, cancel and markWaiting set the state
 * and then start, stop or reset the transfer. As the HttpTask listener, it turns status changes
 * into the finished (4) or error (3) state, stops the transfer when the remaining bytes exceed the
 * space sampled at resume, and records the file size on start for takePendingSize.
 */
package com.ralnevo.privateme.browser.download;

import com.ralnevo.privateme.browser.text.BrowserStorageUtils;

public final class DownloadTask implements HttpTask.Listener {

    private HttpTask httpTask = null;
    // 0 running, 1 paused, 2 waiting, 3 error, 4 finished
    private int state = 2;
    private long taskId = -1;
    /**
     * Free storage bytes sampled at the last resume, or 0 when storage info is unavailable;
     * onProgress compares the remaining bytes against it.
     */
    long reservedSpace = 0;

    public enum Error {
        NO_ERROR, FAIL, NOT_ENOUGH_SPACE
    }

    private Error error = Error.NO_ERROR;

    public final Error getError() {
        return error;
    }

    public final void setError(Error e) {
        error = e;
    }

    public DownloadTask(long id, String url, String path) {
        taskId = id;
        httpTask = new HttpTask(BrowserStorageUtils.normalizeUrl(url), path);
        httpTask.setListener(this);
    }

    /**
     * File size reported by onStart, held until takePendingSize consumes it.
     */
    private long pendingSize = 0;

    public final long takePendingSize() {
        long size = pendingSize;
        if (pendingSize != 0)
            pendingSize = 0;
        return size;
    }

    public final void resume() {
        reservedSpace = (BrowserStorageUtils.getStorageInfo() != null) ? BrowserStorageUtils.getStorageInfo().availableBytes
                : 0;
        setState(0);
        httpTask.start();
    }

    public final void pause() {
        setState(1);
        httpTask.stop();
    }

    /**
     * Sets the paused state but resets the HTTP transfer instead of only stopping it.
     */
    public final void cancel() {
        setState(1);
        httpTask.reset();
    }

    public final void markWaiting() {
        setState(2);
        httpTask.stop();
    }

    public final void setUserAgent(String userAgent) {
        httpTask.setUserAgent(userAgent);
    }

    public final void setReferer(String referer) {
        httpTask.setReferer(referer);
    }

    public final String getReferer() {
        return httpTask.getReferer();
    }

    public final String getUrl() {
        return httpTask.getUrl();
    }

    public final String getPath() {
        return httpTask.getFilePath();
    }

    boolean changed = false;

    public final long getSpeed() {
        return httpTask.getSpeed();
    }

    public final long getDownloadedBytes() {
        return httpTask.getDownloaded();
    }

    public final long getTotalBytes() {
        return httpTask.getFileSize();
    }

    public final long getElapsedTime() {
        return httpTask.getElapsed();
    }

    /**
     * Each state change raises changed, so the service's updateTask(null) persists it.
     */
    public final void setState(int state) {
        this.state = state;
        changed = true;
    }

    public final int getState() {
        return state;
    }

    public final long getId() {
        return this.taskId;
    }

    private HttpTask.Status httpStatus = HttpTask.Status.NONE;

    @Override
    public final void onProgress(HttpTask task) {

        // Only status transitions mark the task changed; repeated progress with the same status
        // does not.
        if (!httpStatus.equals(task.getStatus())) {
            changed = true;
            httpStatus = task.getStatus();
            if (httpStatus.equals(HttpTask.Status.COMPLETED)) {
                setState(4);
            } else if (httpStatus.equals(HttpTask.Status.ERROR)) {
                setState(3);
            }
        }

        // stop immediately if not enough space
        if ((task.getFileSize() - task.getDownloaded()) > reservedSpace) {
            // Example: with 500 MB still to fetch and 300 MB reserved, the task enters state 3
            // with NOT_ENOUGH_SPACE; processTasks later shows a toast and clears the error.
            setState(3);
            error = Error.NOT_ENOUGH_SPACE;
            task.stop();
        }

    }

    @Override
    public final void onStart(HttpTask task) {
        pendingSize = task.getFileSize();
    }
}
