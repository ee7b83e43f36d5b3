/*
 * Keeps an in-memory list of download tasks in step with the DownloadTaskProvider table. onCreate
 * reloads unfinished rows (states 0 to 3), turns running or waiting ones into paused, and posts
 * processRunnable. onStartCommand handles intent actions that create, start, stop and delete tasks
 * or change the concurrency limit. processTasks walks the list, resuming waiting tasks while fewer
 * than maxTaskCount run, broadcasting progress, showing toasts and removing finished tasks, while
 * updateTask writes task state back to the provider or, given null, re-applies the limit. State
 * codes follow DownloadTask: 0 running, 1 paused, 2 waiting, 3 error, 4 finished.
 */
package com.ralnevo.privateme.browser.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clients drive this service with intents handled in onStartCommand; onBind returns null, so no
 * binding interface is offered.
 */
public class DownloadService extends Service {
    /**
     * Tasks in insertion order, created in onCreate, so every other method relies on onCreate
     * having run. processTasks removes finished tasks and DELETE_TASK removes deleted ones.
     */
    ArrayList<DownloadTask> tasks;

    private String userAgent;
    /**
     * Upper bound on running tasks: default 2, replaced in onCreate from the task_count preference
     * and by SET_MAX_TASK intents.
     */
    private int maxTaskCount = 2;
    /**
     * Running-task count: processTasks increments it on each resume, and updateTask(null) recounts
     * it from zero.
     */
    private int downloadingCount = 0;
    /**
     * Active network type sampled in onCreate through getNetworkType; -1 means no active network.
     */
    int networkType;
    /**
     * Set to true when START_CELL_TASKS arrives; this class never sets it back to false.
     */
    boolean cellMode = false;

    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy; it receives
     * this service instance.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when no network
     * is active.
     */
    public static int getNetworkType(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null ? networkInfo.getType() : -1;
    }

    // ids of the running and waiting tasks
    ArrayList<Long> getActiveTaskIds() {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (DownloadTask t : tasks) {
            if (t.getState() == 0 || t.getState() == 2) {
                ids.add(t.getId());
            }
        }
        return ids;
    }

    /**
     * Counts every task not in state 4, so paused, waiting and failed tasks all count; the result
     * fills the downloading_task_count broadcast extra.
     */
    private int countUnfinishedTasks() {
        List<DownloadTask> unfinishTasks = new ArrayList<DownloadTask>();
        int i = 0;
        for (DownloadTask t: tasks) {
            if (t.getState() != 4) {
                i++;
            }
        }

        return i;
    }



    /**
     * Created with the service, so it is bound to the main thread's looper; this class uses it to
     * post and cancel processRunnable.
     */
    Handler handler = new Handler();

    /**
     * Two modes. Given a task, it writes that task's state, elapsed time, speed and any positive
     * byte counts to its provider row and notifies observers. Given null, it recounts running
     * tasks, moves any beyond maxTaskCount back to waiting, and persists every task whose changed
     * flag is set. Example: with a limit of 2 and three tasks in state 0, the third is marked
     * waiting, which also stops its HTTP transfer.
     */
    void updateTask(DownloadTask t) {

        if (t != null) {
            ContentValues v = new ContentValues();
            v.put("state", t.getState());
            // Non-positive counts are left out, leaving any value already stored in the row
            // unchanged.
            if (t.getDownloadedBytes() > 0) {
                v.put("downloaded",
                        t.getDownloadedBytes());
            }
            if (t.getTotalBytes() > 0) {
                v.put("_size", t.getTotalBytes());
            }
            v.put("elapsed", t.getElapsedTime());
            v.put("speed", t.getSpeed());
            // Rows are matched by concatenating the numeric id into the selection, so no quoting
            // is needed.
            getContentResolver().update(DownloadTaskProvider.CONTENT_URI, v,
					"_id=" + t.getId(),
                    null);
            getContentResolver().notifyChange(
                    DownloadTaskProvider.CONTENT_URI, null);
            t.getPath();
        } else {
            // Recount from zero; tasks found beyond the limit are sent back to waiting in list
            // order, so earlier tasks keep their slots.
            downloadingCount = 0;
            for (DownloadTask task: tasks) {
                if (task.getState() == 0) {
                    downloadingCount++;
                    if (downloadingCount > maxTaskCount) {
                        downloadingCount--;
                        task.markWaiting();
                    }
                }
                // Running tasks are always flagged so their progress row is refreshed on each
                // pass; clearing the flag before the recursive write means each task is written at
                // most once per call.
                if (task.getState() == 0) {
                    task.changed = true;
                }
                boolean changed = task.changed;
                if (task.changed) {
                    task.changed = false;
                }
                if (changed) {
                    updateTask(task);
                }
            }
        }

    }

    public int serviceMode = 1;

    /**
     * Sends a TASK_STATUS_CHANGE broadcast carrying the given state code and the task's id, URL,
     * referer, path, size and elapsed time, plus the total task count and the count of unfinished
     * tasks.
     */
    private void broadcastTaskState(int state, DownloadTask t) {
        Intent i = new Intent("com.ralnevo.privacy.download.receiver.TASK_STATUS_CHANGE");
        i.putExtra("com.ralnevo.privacy.download.intent.BROADCAST_TASK_STATE", state);
        i.putExtra("_id", t.getId());
        i.putExtra("url", t.getUrl());
        i.putExtra("referer", t.getReferer());
        i.putExtra("_path", t.getPath());
        i.putExtra("_size", t.getTotalBytes());
        i.putExtra("elapsed", t.getElapsedTime());
        i.putExtra("task_count", tasks.size());
        i.putExtra("downloading_task_count", countUnfinishedTasks());
        sendBroadcast(i);
    }

    /**
     * One pass over all tasks, dispatched on state. Waiting tasks start, in list order, only while
     * downloadingCount is below maxTaskCount. Running tasks broadcast code 3 on every pass,
     * preceded by code 2 once a transfer start has reported a size, and mark their notifier entry
     * changed. Finished tasks are persisted, broadcast, announced with a toast when the file
     * exists, and removed. Failed tasks are persisted.
     */
    final void processTasks() {
        // An explicit Iterator is used because finished tasks are removed mid-loop; removing
        // through the list itself would throw ConcurrentModificationException.
        for (Iterator<DownloadTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
            DownloadTask t = iterator.next();
            if (t.getState() == 2) {
                if (downloadingCount < maxTaskCount) {
                    t.resume();
                    downloadingCount++;
                }
            } else if (t.getState() == 0) {

                // takePendingSize consumes the value: it returns the size from the last onStart
                // and resets it, so this broadcast fires once per transfer start.
                if (t.takePendingSize() > 0) {
                    broadcastTaskState(2, t);
                }
                broadcastTaskState(3, t);
                String filePath = t.getPath();
                DownloadNotifier notifier = DownloadNotifier.getInstance(DownloadService.this);
                filePath.substring(filePath.lastIndexOf("/") + 1);
                notifier.markTaskChanged(t.getId(), 3);
            } else if (t.getState() == 4) {
                updateTask(t);
                broadcastTaskState(0, t);
                String filePath = t.getPath();
                DownloadNotifier.getInstance(DownloadService.this);
                filePath.substring(filePath.lastIndexOf("/") + 1);
                File downloadedFile = new File(filePath);
                if (downloadedFile.exists()) {
                    Toast.makeText(DownloadService.this, getString(R.string.d_download_finish, downloadedFile.getName()), Toast.LENGTH_SHORT).show();
                }
                iterator.remove();
            } else if (t.getState() == 3) {
                updateTask(t);
                // The space error is reset after one toast and notification cancel; otherwise
                // every later pass over this failed task would repeat them. Other errors stay set.
                if (t.getError().equals(DownloadTask.Error.NOT_ENOUGH_SPACE)) {
                    t.setError(DownloadTask.Error.NO_ERROR);
                    Toast.makeText(DownloadService.this,
                            R.string.vod_download_not_enough_space,
                            Toast.LENGTH_SHORT).show();
                    DownloadNotifier.getInstance(DownloadService.this).cancelTask(t.getId());
                }
            }
        }
    }

    /**
     * Pauses every running or waiting task, then calls updateTask(null) so each task's new paused
     * state is written to the provider.
     */
    final void pauseAllTasks() {
        for (DownloadTask t : tasks) {
            if ((t.getState() == 2)
                    || (t.getState() == 0)) {
                t.pause();
            }
        }
        updateTask(null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pending processRunnable is cancelled before tasks are paused, then paused states are
        // persisted and the receiver registered in onCreate is dropped.
        handler.removeCallbacks(processRunnable);
        pauseAllTasks();
        unregisterReceiver(networkReceiver);
    }

    private Runnable processRunnable = new ServiceStopper(this);

    /**
     * Pauses the task if it is held in memory and writes state 1 to its row in every case, so a
     * row with no in-memory task is still marked paused.
     */
    private void stopTask(long id) {
        DownloadTask t = findTask(id);
        if (t != null) {
            t.pause();
        }
        ContentValues v = new ContentValues();
        v.put("state", 1);
        getContentResolver().update(DownloadTaskProvider.CONTENT_URI, v,
                 "_id=" + id,
                null);
        getContentResolver().notifyChange(DownloadTaskProvider.CONTENT_URI,
                null);
    }

    /**
     * Unknown ids are ignored. A task that is not already running is set to waiting and saved;
     * processTasks then decides whether a slot is free to start it, and the full row is written
     * afterwards.
     */
    private void startTask(long id) {
        DownloadTask t = findTask(id);
        if (t != null) {

            // A running task keeps state 0; any other state, including paused, failed or finished,
            // becomes waiting.
            if (t.getState() != 0) {
                t.setState(2);
            }

            ContentValues v = new ContentValues();
            v.put("state", t.getState());
            getContentResolver().update(DownloadTaskProvider.CONTENT_URI, v,
                     "_id=" + id,
                    null);
            processTasks();
            updateTask(t);
            getContentResolver().notifyChange(DownloadTaskProvider.CONTENT_URI,
                    null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Invalid URLs are ignored. Otherwise the target path is made unique, a provider
                // row is inserted, and the in-memory task takes its id from the returned URI. The
                // task stays in its initial waiting state until processTasks starts it.
                if (action.equals("com.ralnevo.privacy.download.CREATE_TASK")) {
                    String url = intent.getStringExtra("url");
                    if (!BrowserStorageUtils.isValidUrl(url)) {
                        return START_STICKY;
                    }
                    String filePath = intent.getStringExtra("_path");

                    // The path counts as taken if the file exists on disk or the cursor reports
                    // any row already using it; the loop runs until a free path is found.
                    while (true) {
                        Cursor cursor = getContentResolver().query(
                                DownloadTaskProvider.CONTENT_URI,
                                new String[]{"_id"},
                                 "_path=?",
                                new String[]{filePath}, null);
                        boolean exists = true;

                        if (!new File(filePath).exists()) {
                            if (cursor != null && cursor.getCount() == 0) {
                                exists = false;
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (exists) {
                            // add "(1)" before the extension until the path is free
                            int end = filePath.lastIndexOf(".");
                            if (end != -1) {
                                String ext = filePath.substring(end);
                                // A dot after the last slash marks a real extension: /d/a.mp4
                                // becomes /d/a(1).mp4, then /d/a(1)(1).mp4. When the only dot is
                                // in a directory name, as in /d.x/a, the result is /d.x/a(1).
                                if (-1 == ext.lastIndexOf("/")) {
                                    filePath = filePath.replace(ext, "(1)" + ext);
                                } else {
                                    filePath += "(1)";
                                }
                            } else {
                                filePath += "(1)";
                            }
                        } else {
                            break;
                        }
                    }
                    String referer = intent.getStringExtra("referer");
                    String shareInfo = intent.getStringExtra("share_info");
                    ContentValues v = new ContentValues();
                    v.put("url", url);
                    v.put("_path", filePath);
                    v.put("referer", referer);
                    v.put("share_info", shareInfo);
                    // insert returns the new row's URI, and its trailing id becomes the task id so
                    // memory and provider share one key. A null URI means no task is created.
                    Uri contentUri = getContentResolver().insert(
                            DownloadTaskProvider.CONTENT_URI, v);
                    if (contentUri != null) {
                        long taskId = ContentUris.parseId(contentUri);
                        DownloadTask task = new DownloadTask(taskId, url, filePath);
                        task.setUserAgent(userAgent);
                        task.setReferer(referer);
                        tasks.add(task);
                        DownloadNotifier.getInstance(DownloadService.this);
                    }
                    return START_STICKY;
                } else if (action.equals("com.ralnevo.privacy.download.START_TASK")) {
                    // -1 is the default for a missing extra, so intents without _id are ignored.
                    long id = intent.getLongExtra("_id", -1);
                    if (id != -1) {
                        startTask(id);
                    }
                } else if (action.equals("com.ralnevo.privacy.download.START_CELL_TASKS")) {
                    // Turns on cell mode and starts each listed id; here the _id extra is a long
                    // array.
                    cellMode = true;
                    long[] task_ids = intent
                            .getLongArrayExtra("_id");
                    for (long id : task_ids) {
                        startTask(id);
                    }
                } else if (action.equals("com.ralnevo.privacy.download.STOP_TASK")) {
                    long id = intent.getLongExtra("_id", -1);
                    if (id != -1) {
                        stopTask(id);
                    }
                } else if (action.equals("com.ralnevo.privacy.download.DELETE_TASK")) {
                    // Cancels and drops the in-memory task, broadcasts code 4 and clears its
                    // notification. It then deletes the provider row even when no task was in
                    // memory and reports the remaining task count to DownloadTaskManager.
                    long id = intent.getLongExtra("_id", -1);
                    if (id != -1) {
                        DownloadTask t = findTask(id);
                        if (t != null) {
                            t.cancel();
                            tasks.remove(t);
                            broadcastTaskState(4, t);
                            DownloadNotifier.getInstance(
                                    DownloadService.this).cancelTask(t.getId());
                        }
                        getContentResolver().delete(
                                DownloadTaskProvider.CONTENT_URI,
                                "_id=" + id,
                                null);
                        DownloadTaskManager.getInstance(DownloadService.this)
                                .setTaskType(tasks.size());
                    }
                } else if (action.equals("com.ralnevo.privacy.download.SET_MAX_TASK")) {
                    // Defaults to 2 when the extra is missing. The value is not written to
                    // preferences, so a new service instance reads task_count again in onCreate.
                    maxTaskCount = intent.getIntExtra("max_downloading_task_count",
                            2);
                }
            } else {
                // An intent with no action re-broadcasts code 3 for the first task, if there is
                // one.
                if (!tasks.isEmpty()) {
                    broadcastTaskState(3,
                            tasks.get(0));
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // service may receive a null intent, which the null check above allows.
        return START_STICKY;
    }

    /**
     * Linear search by id; returns null when the task is not in memory, for example after it
     * finished and was removed.
     */
    private DownloadTask findTask(long id) {
        for (DownloadTask t: tasks) {
            if (id == t.getId()) {
                return t;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        maxTaskCount = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("task_count", 2);
        networkType = getNetworkType(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        // A temporary WebView supplies the platform's default user agent, which is set on every
        // task created by this service.
        WebView w = new WebView(this);
        userAgent = w.getSettings().getUserAgentString();
        tasks = new ArrayList<DownloadTask>();

        Cursor c = null;
        try {
            // Loads rows in states 1, 0, 2 and 3; finished rows in state 4 are not reloaded.
            c = getContentResolver().query(
                    DownloadTaskProvider.CONTENT_URI,
                    null,
                     "state in (?,?,?,?)",
                    new String[]{
                            "1",
                            "0",
                            "2",
                            "3"}, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        int taskId = c.getInt(c
                                .getColumnIndex("_id"));
                        String url = c.getString(c
                                .getColumnIndex("url"));
                        String filePath = c.getString(c
                                .getColumnIndex("_path"));
                        DownloadTask task = new DownloadTask(taskId, url,
                                filePath);
                        task.setUserAgent(userAgent);
                        String referer = c.getString(c
                                .getColumnIndex("referer"));
                        task.setReferer(referer);
                        int state = c.getInt(c
                                .getColumnIndex("state"));
                        // Tasks that were running or waiting come back paused and the change is
                        // saved, so none of them restarts until startTask sets it waiting again.
                        if (state == 0 || state == 2) {
                            task.setState(1);

                            updateTask(task);
                        } else {
                            task.setState(state);
                        }
                        tasks.add(task);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // A zero delay still runs processRunnable only after onCreate returns, on the main looper.
        handler.postDelayed(processRunnable, 0);

    }


    /**
     * Binding is not supported; returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
