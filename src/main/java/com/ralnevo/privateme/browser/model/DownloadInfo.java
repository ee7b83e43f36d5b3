/*
 * Holds one download task row read by fromCursor and sends a delete request for it to
 * DownloadService.
 */
package com.ralnevo.privateme.browser.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ralnevo.privateme.browser.download.DownloadService;

/**
 * One row of the download task table (content://com.ralnevo.privacy.download).
 */
public class DownloadInfo {
    public long id;
    public String url;
    public String path;
    public long size;
    public long downloaded;
    public long speed;
    public String referer;
    /**
     * 0 downloading, 1 paused, 2 waiting, 3 failed, 4 done (as DownloadTask's states).
     */
    public int state;

    private final Context context;

    public DownloadInfo(Context context) {
        // Keeps the application context, so the object holds no activity and can still start the
        // service after the screen that made it closes.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the row the cursor stands on.
     */
    public static DownloadInfo fromCursor(Context context, Cursor cursor) {
        DownloadInfo info = new DownloadInfo(context);
        // Columns are looked up by name on each call, so the order of columns in the cursor does
        // not matter.
        info.id = cursor.getLong(cursor.getColumnIndex("_id"));
        info.url = cursor.getString(cursor.getColumnIndex("url"));
        info.path = cursor.getString(cursor.getColumnIndex("_path"));
        info.size = cursor.getLong(cursor.getColumnIndex("_size"));
        info.downloaded = cursor.getLong(cursor.getColumnIndex("downloaded"));
        info.speed = cursor.getLong(cursor.getColumnIndex("speed"));
        info.referer = cursor.getString(cursor.getColumnIndex("referer"));
        info.state = cursor.getInt(cursor.getColumnIndex("state"));
        return info;
    }

    /**
     * Has the download service stop the task and remove it.
     */
    public void delete() {
        Intent intent = new Intent(context, DownloadService.class);
        // startService hands the Intent to the service asynchronously, so the task may still be in
        // the table when this method returns.
        intent.setAction("com.ralnevo.privacy.download.DELETE_TASK");
        intent.putExtra("_id", id);
        context.startService(intent);
    }
}
