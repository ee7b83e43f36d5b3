/*
 * Keeps one process-wide notifier that tracks download tasks in three maps keyed by task id. The
 * maps start null and are created only when first needed, so each access checks for null first.
 * cancelTask drops a task from all three maps and cancels its notification, while markTaskChanged
 * drops it from the paused and finished maps.
 */
package com.ralnevo.privateme.browser.download;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;

public final class DownloadNotifier {
    private static DownloadNotifier instance;
    Context context;
    private HashMap<Long, Object> finishedTasks;
    private HashMap<Long, Object> pausedTasks;
    private HashMap<Long, Object> taskObjects;

    /**
     * Synchronized so that concurrent first calls build a single instance; the context from that
     * first call is kept, and contexts passed later are ignored.
     */
    public static synchronized DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    private DownloadNotifier(Context context) {
        this.context = context;
        this.taskObjects = null;
        this.pausedTasks = null;
        this.finishedTasks = null;
    }

    private void removeFromCaches(long id) {
        if (!(this.pausedTasks == null || !this.pausedTasks.containsKey(Long.valueOf(id)))) {
            this.pausedTasks.remove(Long.valueOf(id));
        }
        if (this.finishedTasks != null && this.finishedTasks.containsKey(Long.valueOf(id))) {
            this.finishedTasks.remove(Long.valueOf(id));
        }
    }

    public final void cancelTask(long taskId) {
        if (this.taskObjects != null && this.taskObjects.containsKey(Long.valueOf(taskId))) {
            this.taskObjects.remove(Long.valueOf(taskId));
        }
        ((NotificationManager) this.context.getSystemService("notification")).cancel((int) taskId);
        removeFromCaches(taskId);
    }

    public final void markTaskChanged(long taskId, int status) {
        if (this.pausedTasks == null) {
            this.pausedTasks = new HashMap<>();
        }
        if (this.pausedTasks != null) {
            this.pausedTasks.get(Long.valueOf(taskId));
            removeFromCaches(taskId);
        }
    }
}
