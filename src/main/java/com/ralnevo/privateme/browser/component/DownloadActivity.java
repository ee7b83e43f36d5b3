/*
 * Lists the browser's download tasks, highest id first, and keeps the list in step with the task
 * table. onCreate wires the views, registers a content observer on the task provider and loads
 * once. Each change the observer sees calls reload, which asks DownloadTaskManager for a cursor
 * that comes back through onCursorReady. onCursorReady rebuilds the shared items list that the
 * adapter reads by position, so the list contents and the adapter's count change together.
 * Deletions are confirmed in dialogs and handed to DownloadInfo.delete.
 */
package com.ralnevo.privateme.browser.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.download.DownloadTaskManager;
import com.ralnevo.privateme.browser.download.DownloadTaskProvider;
import com.ralnevo.privateme.browser.model.DownloadInfo;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表: the browser's download tasks with their progress. A long press deletes one task; the
 * clean button deletes them all. The list follows the task table.
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener, DownloadTaskManager.QueryCallback {

    /**
     * Rows of the list in display order; onCursorReady replaces the contents and the adapter reads
     * them by position.
     */
    final List<DownloadInfo> items = new ArrayList<>();
    View emptyView;
    DownloadAdapter adapter;
    /**
     * Created with the activity, so its Handler is bound to the thread that builds the activity
     * and onChange runs there; every notification reloads the whole list.
     */
    private final ContentObserver taskObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            reload();
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, such as an application
     * context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_download);
        findViewById(R.id.bdl_close_iv).setOnClickListener(new DownloadCloseListener(this));
        findViewById(R.id.bdl_clear_iv).setOnClickListener(this);
        emptyView = findViewById(R.id.bdl_empty_tv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bdl_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DownloadAdapter(this);
        recyclerView.setAdapter(adapter);
        // notifyForDescendants is true, so changes reported on URIs below CONTENT_URI, such as a
        // single task's row, also trigger a reload.
        getContentResolver().registerContentObserver(DownloadTaskProvider.CONTENT_URI, true, taskObserver);
        // The first load; the observer only reacts to later changes.
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the resolver stops calling into this
        // activity once it is destroyed.
        getContentResolver().unregisterContentObserver(taskObserver);
    }

    final void reload() {
        // The sort string orders rows by _id descending, so the task with the highest id is shown
        // first.
        DownloadTaskManager.getInstance(this).queryTasks(0, null, null, null, "_id desc", this);
    }

    @Override
    public void onCursorReady(Cursor cursor) {
        // Cleared before reading, so a null or empty cursor leaves an empty list, which turns the
        // empty view on below.
        items.clear();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    items.add(DownloadInfo.fromCursor(this, cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            // Runs even if reading a row throws, so this method never leaves the cursor open.
            CursorUtils.closeQuietly(cursor);
        }
        // INVISIBLE rather than GONE keeps the empty view's space in the layout while rows are
        // shown.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空下载, after the user agrees.
     */
    @Override
    public void onClick(View view) {
        // With nothing to clear, no dialog is shown.
        if (items.isEmpty()) {
            return;
        }
        // The negative button has no listener, so Cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.browser_clear_download_tip)
                .setPositiveButton(android.R.string.ok, new DownloadCleanDialogListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Asks before deleting one task.
     */
    final void showDeleteDialog(DownloadInfo info) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.browser_delete_download_tip)
                .setPositiveButton(android.R.string.ok, new DownloadDeleteDialogListener(this, info))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Deletes every task (runs off the UI thread).
     */
    final void deleteAll() {
        // The loop walks a copy, so onCursorReady clearing and refilling items during the
        // deletions does not change what is iterated.
        List<DownloadInfo> all = new ArrayList<>(items);
        for (DownloadInfo info : all) {
            info.delete();
        }
    }

    static final class DownloadViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView progress;

        DownloadViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.bdi_name_tv);
            progress = (TextView) view.findViewById(R.id.bdi_progress_tv);
        }
    }

    static final class DownloadAdapter extends RecyclerView.Adapter<DownloadViewHolder> {
        final DownloadActivity activity;

        DownloadAdapter(DownloadActivity activity) {
            this.activity = activity;
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.br_item_download, parent, false);
            return new DownloadViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DownloadViewHolder holder, int position) {
            DownloadInfo info = activity.items.get(position);
            // Shows the file name of the target path, for example "a.mp4" for a path ending in
            // "/a.mp4", or the whole URL when the path is null.
            holder.name.setText(info.path == null ? info.url : new File(info.path).getName());
            String progress = BrowserStorageUtils.formatSize(info.downloaded, 1);
            // A size of zero or less shows only the downloaded amount; otherwise the text reads
            // downloaded, a slash, then the total.
            if (info.size > 0) {
                progress = progress + " / " + BrowserStorageUtils.formatSize(info.size, 1);
            }
            holder.progress.setText(progress);
            // A new listener on each bind ties a recycled holder to the task it shows now, not the
            // one it showed before.
            holder.itemView.setOnLongClickListener(new DownloadLongClickListener(this, info));
        }

        @Override
        public int getItemCount() {
            return activity.items.size();
        }
    }
}
