/*
 * Builds a file name for the chosen video, adds a download task for it and finishes the detector
 * activity. The name falls back from the video's name to its info text, then to the current time
 * in milliseconds.
 */
package com.ralnevo.privateme.browser.detector;

import android.text.TextUtils;

import com.ralnevo.privateme.browser.download.DownloadTaskManager;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;

/**
 * Downloads the video the user picked from the detector's result list, then closes the list.
 */
final class ItemClickTask implements Runnable {
    final DetectorActivity.ItemClickListener listener;

    ItemClickTask(DetectorActivity.ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public final void run() {
        DetectorActivity activity = listener.activity();
        DetectorActivity.VideoItem vi = listener.vi;
        String name = !TextUtils.isEmpty(vi.name) ? vi.name : (!TextUtils.isEmpty(vi.info) ? vi.info : String.valueOf(System.currentTimeMillis()));
        String fileName = BrowserStorageUtils.toSafeFileName(name);
        // The type is appended only when it is missing: name "clip" with type "mp4" gives
        // "clip.mp4", while "clip.mp4" stays as it is.
        if (!TextUtils.isEmpty(vi.type) && !fileName.endsWith("." + vi.type)) {
            fileName = fileName + "." + vi.type;
        }
        // The directory and file name are joined directly, with no separator added here.
        String path = BrowserStorageUtils.getDownloadDir(activity) + fileName;
        DownloadTaskManager.getInstance(activity).addTask(activity, vi.url, path, vi.referer, vi.shareInfo, null);
        activity.finish();
    }
}
