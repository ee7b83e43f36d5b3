package com.ralnevo.privateme.browser;

/**
 * Callbacks of starting a download (DownloadTaskManager.addTask).
 */
public final class ProgressCallbacks {

    /**
     * Told whether the download task was created.
     */
    public interface ProgressListener {
        /**
         * The task was created and the download service started on it.
         */
        void onStarted();

        /**
         * The task was not created; 1 stands for "not started".
         */
        void onProgress(int state);
    }

    /**
     * Holds the interface only; the private constructor keeps it from being instantiated.
     */
    private ProgressCallbacks() {
    }
}
