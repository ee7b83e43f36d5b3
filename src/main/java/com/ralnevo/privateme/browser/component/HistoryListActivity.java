/*
 * Shows the browsing history as one list with day headers. onCreate sets up the adapter, registers
 * a HistoryObserver on the history table and calls reload, which hands the reading to a background
 * task. groupByDay turns the flat list of visits into mixed rows, Strings for headers and
 * HistoryInfo for visits. HistoryAdapter.setData takes those rows, and the adapter tells the two
 * kinds apart by runtime type when it chooses the view type, the layout and the binding. Tapping a
 * visit opens its URL through UrlHelper.
 */
package com.ralnevo.privateme.browser.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.db.WebpageHistoryTable;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.browser.text.DateFormatUtils;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史: the visited pages, newest first, under a header for each day. A tap opens the page;
 * the clear button empties the history. The list follows changes of the history table.
 */
public class HistoryListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Visits without headers; onClick only checks whether this is empty, while the adapter keeps
     * its own rows.
     */
    final List<HistoryInfo> items = new ArrayList<>();
    View emptyView;
    HistoryAdapter adapter;
    private HistoryObserver observer;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_history);
        findViewById(R.id.bh_close_iv).setOnClickListener(new HistoryCloseListener(this));
        findViewById(R.id.bh_clear_iv).setOnClickListener(this);
        emptyView = findViewById(R.id.bh_empty_tv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bh_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        observer = new HistoryObserver(this, new Handler());
        // notifyForDescendants is false, so only changes reported on exactly this URI reach the
        // observer.
        getContentResolver().registerContentObserver(WebpageHistoryTable.CONTENT_URI, false, observer);
        // The initial load; the observer only covers later changes.
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the resolver stops calling into this
        // activity after it is destroyed.
        getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * 清空历史, after the user agrees.
     */
    @Override
    public void onClick(View view) {
        // With nothing to clear, no confirmation dialog is shown.
        if (items.isEmpty()) {
            return;
        }
        // Cancel has no listener and only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.browser_clear_history_tip)
                .setPositiveButton(android.R.string.ok, new HistoryClearDialogListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Reads the history again off the UI thread; HistoryUpdateTask shows it.
     */
    final void reload() {
        TaskRunner.runInBackground(new HistoryLoadTask(this));
    }

    /**
     * The rows of the list: a day header (a String) before the first visit of each day, then the
     * visits (HistoryInfo) of that day. The history comes newest first.
     */
    final List<Object> groupByDay(List<HistoryInfo> history) {
        List<Object> rows = new ArrayList<>();
        // null never equals a label, so the first visit always gets a header.
        String lastDay = null;
        for (HistoryInfo info : history) {
            String day = DateFormatUtils.formatRelativeDate(this, info.time);
            // Only the previous label is compared, so a day's visits share one header only when
            // they sit next to each other, which the newest-first order ensures. Example: visits
            // today at 10:00, today at 09:00 and yesterday give the rows: today's label, visit,
            // visit, yesterday's label, visit.
            if (!day.equals(lastDay)) {
                rows.add(day);
                lastDay = day;
            }
            rows.add(info);
        }
        return rows;
    }

    static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView url;

        HistoryViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.bhl_title_tv);
            url = (TextView) view.findViewById(R.id.bhl_url_tv);
        }
    }

    static final class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> implements View.OnClickListener {
        private static final int TYPE_DAY = 0;
        private static final int TYPE_ITEM = 1;
        final HistoryListActivity activity;
        /**
         * Holds headers (String) and visits (HistoryInfo) in display order.
         */
        private final List<Object> rows = new ArrayList<>();

        HistoryAdapter(HistoryListActivity activity) {
            this.activity = activity;
        }

        final void setData(List<Object> data) {
            rows.clear();
            // The rows are copied into this list, so later changes to the caller's list do not
            // reach the adapter until setData is called again.
            rows.addAll(data);
            // A full refresh, since any part of the row list may have changed.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? TYPE_DAY : TYPE_ITEM;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both kinds of row share one holder type; only the inflated layout differs.
            int layout = viewType == TYPE_DAY ? R.layout.br_item_history_day : R.layout.br_item_history;
            View view = LayoutInflater.from(activity).inflate(layout, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                holder.title.setText((String) row);
                // Header rows set only the title, so the url view and click handling are left
                // alone for them.
                return;
            }
            HistoryInfo info = (HistoryInfo) row;
            // An empty or null title falls back to the URL's host.
            holder.title.setText(TextUtils.isEmpty(info.title) ? UrlHelper.getHost(info.url) : info.title);
            holder.url.setText(info.url);
            // The tag carries the visit, so the one shared click listener, this adapter, can tell
            // which row was tapped.
            holder.itemView.setTag(info);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public void onClick(View view) {
            // Only visit rows get this listener, so the tag here is always a HistoryInfo.
            HistoryInfo info = (HistoryInfo) view.getTag();
            UrlHelper.openUrl(activity, info.url);
        }
    }
}
