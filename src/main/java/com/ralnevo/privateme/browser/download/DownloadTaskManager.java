/*
 * Entry point for starting downloads from the browser. It checks the download provider for an
 * existing task with the same url and, if there is none, asks DownloadService to create one
 * through an intent, then logs analytics events by file type. The outcome is reported to an
 * optional progress listener. Task lists are read asynchronously through an AsyncQueryHandler that
 * hands its results to a QueryCallback. The single instance holds the application context and
 * starts DownloadService when it is first built.
 */
package com.ralnevo.privateme.browser.download;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.ProgressCallbacks;
import com.ralnevo.privateme.browser.text.MimeTypeUtils;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;

import java.io.File;

public final class DownloadTaskManager {
    private static DownloadTaskManager instance;
    private Context context;
    private TaskQueryHandler queryHandler;
    private int taskType = 0;

    private DownloadTaskManager(Context context) {
        this.context = context;
        // create query handler
        queryHandler = new TaskQueryHandler(this.context.getContentResolver());
        // start download service
        this.context.startService(new Intent(this.context, DownloadService.class));
    }

    /**
     * Not synchronized, so the first call must come from one thread. That thread also needs a
     * Looper, because the constructor builds an AsyncQueryHandler, which is a Handler.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void addTask(Context context, String url, String path, String referer, ProgressCallbacks.ProgressListener progressListener) {
        addTask(context, url, path, referer, "", progressListener);
    }

    public final void addTask(Context context, String url, String path, String referer, String share_info, ProgressCallbacks.ProgressListener progressListener) {
        enqueueTask(context, url, path, referer, share_info, progressListener);
    }

    /**
     * Calls onStarted when a new task was requested and onProgress(1) in every other case: the
     * path is a directory, a task for the url already exists, the query returned no cursor, or the
     * query threw.
     */
    public final void enqueueTask(Context context, String url, String path, String referer, String share_info, ProgressCallbacks.ProgressListener progressListener) {
        if (createTask(url, path, referer, share_info)) {
            if (progressListener != null) {
                progressListener.onStarted();
            }
        } else {
            if (progressListener != null) {
                progressListener.onProgress(1);
            }
        }
    }

    private boolean createTask(String url, String path, String referer, String share_info) {
        // Returns before querying, so a directory path never shows the task-exists toast.
        if (new File(path).isDirectory()) {
            return false;
        }
        Cursor cursor = null;
        try {
            // only create the task if no task exists for this url yet
            cursor = context.getContentResolver().query(DownloadTaskProvider.CONTENT_URI, new String[]{"_id"}, "url=?", new String[]{url}, null);
            // A null cursor falls through to return false without a toast, while a count above
            // zero shows the toast instead.
            if (cursor != null && cursor.getCount() == 0) {
                Intent intent = new Intent(context, DownloadService.class);
                // The extras carry the url, target path, referer and share info under these keys,
                // so whatever handles this action must read the same names.
                intent.setAction("com.ralnevo.privacy.download.CREATE_TASK").putExtra("url", url).putExtra("_path", path).putExtra("referer", referer).putExtra("share_info", share_info);
                context.startService(intent);

                Analytics.logEvent(PrivateApp.getContext(), "browser_use", "download_get");
                // The generic download event is always logged, followed by at most one picture or
                // video event chosen from the path's extension.
                if (MimeTypeUtils.isImage(path)) {
                    Analytics.logEvent(PrivateApp.getContext(), "browser_use", "download_pic");
                } else if (MimeTypeUtils.isVideo(path)) {
                    Analytics.logEvent(PrivateApp.getContext(), "browser_use", "download_video");
                }
                return true;
            } else {
                if (cursor != null && cursor.getCount() > 0) {
                    Toast.makeText(context, R.string.download_task_exit, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // a failed query counts as the task not being created
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return false;
    }

    public final void queryTasks(int taskType, String[] projection, String selection, String[] selectionArgs, String sortOrder, QueryCallback queryCallback) {
        // The provider is queried for all columns with no selection, sorted by sortOrder. The
        // callback travels as the cookie so that onQueryComplete can hand it the cursor.
        queryHandler.startQuery(0, queryCallback, DownloadTaskProvider.CONTENT_URI, null, null, null, sortOrder);
    }

    public final void setTaskType(int taskType_) {
        taskType = taskType_;
    }

    /**
     * Asynchronous query handler for download task.
     */
    private static final class TaskQueryHandler extends AsyncQueryHandler {
        public TaskQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A QueryCallback receives the cursor and becomes responsible for closing it; without
            // one, the cursor is closed here so it does not leak.
            if (cookie != null && (cookie instanceof QueryCallback)) {
                ((QueryCallback) cookie).onCursorReady(cursor);
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface QueryCallback {
        void onCursorReady(Cursor cursor);
    }
}
