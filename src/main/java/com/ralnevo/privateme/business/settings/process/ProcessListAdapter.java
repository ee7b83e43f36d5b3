/*
 * Adapter for the task-manager list of ProcessItems. Each row's stop button carries its
 * ProcessItem as a tag and shares one removeListener given by the activity. This app's own row
 * gets no stop button. setItems either replaces the list or, when given null, re-measures the
 * current items. getTotalMemory sums their sizes, and collectRunningProcesses groups running
 * processes by package into new items. The list-changing and summing methods synchronize on the
 * adapter.
 */
package com.ralnevo.privateme.business.settings.process;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.helper.proto.RunningAppProcessInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessListAdapter extends RecyclerView.Adapter {
    private ArrayList<ProcessItem> items;
    private View.OnClickListener removeListener;


    public ProcessListAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProcessViewHolder viewHolder = (ProcessViewHolder)holder;
        final ProcessItem item = items.get(position);

        // 移除相关特效
        viewHolder.itemView.setTranslationX(0);
        viewHolder.itemView.setAlpha(1);

        viewHolder.icon.setImageDrawable(item.icon);
        viewHolder.title.setText(item.label);

        viewHolder.size.setText(ProcessMemoryUtil.formatSize(item.memorySize));
        // The tag lets the one shared removeListener know which item its button belongs to.
        viewHolder.stopButton.setTag(item);
        // 屏蔽自身 PrivateApp 的清理工作
        if (item.packageName != null && item.packageName.equals(PrivateApp.getContext().getPackageName())) {
            viewHolder.stopButton.setVisibility(View.INVISIBLE);
            viewHolder.stopButton.setOnClickListener(null);
        } else {
            viewHolder.stopButton.setVisibility(View.VISIBLE);
            viewHolder.stopButton.setOnClickListener(removeListener);
        }

        // Only the last row shows the full-width line; both lines are set on every bind because
        // holders are recycled.
        if (position == getItemCount() - 1) {
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.fullLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.fullLine.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with the application context and no parent view.
        final View itemView = LayoutInflater.from(PrivateApp.getContext()).
                inflate(R.layout.process_item, null);
        return new ProcessViewHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    public final void setRemoveListener(final View.OnClickListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * A null argument keeps the current items and re-reads each one's memory. Otherwise it copies
     * the given list in place of the old one. Both paths rebind all rows, so the sizes on screen
     * are refreshed.
     */
    public final synchronized void setItems(final List<ProcessItem> items) {
        if (items == null) {
            for (ProcessItem item : this.items) {
                item.refreshMemorySize();
            }
        } else {
            this.items.clear();
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    /**
     * Sum in bytes of every item's memorySize, including any random fallback sizes set by
     * refreshMemorySize.
     */
    public final synchronized long getTotalMemory() {
        long size = 0;
        for (ProcessItem r : items) {
            size += r.memorySize;
        }
        return size;
    }

    /**
     * ProcessItem does not override equals, so this removes the item by reference. Calling
     * setItems(null) again inside the same lock is allowed because Java monitors are reentrant.
     */
    public final synchronized void removeItem(final ProcessItem item) {
        items.remove(item);
        setItems(null); // 移除后概要信息同步更新
    }

    static final class ProcessViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView size;
        View stopButton;
        View line;
        View fullLine;

        public ProcessViewHolder(final View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.process_item_icon);
            title = (TextView) itemView.findViewById(R.id.process_item_title);
            size = (TextView) itemView.findViewById(R.id.process_item_size);
            stopButton = itemView.findViewById(R.id.process_item_stop);
            line = itemView.findViewById(R.id.process_item_line);
            fullLine = itemView.findViewById(R.id.process_item_line_full);
        }
    }

    /**
     * Appends items to the given list and does not clear it. A process that lists several packages
     * adds its pid to each of them. For example, pid 100 with [a] and pid 101 with [a, b] give a:
     * [100, 101] and b: [101]. Items come out in HashMap key order, which is not specified.
     */
    public static void collectRunningProcesses(final List<ProcessItem> items) {
        final List<RunningAppProcessInfo> processes = ActivityLauncher.getInstance().getRunningAppProcesses();
        final Map<String, List<Integer>> pkgProcMap = new HashMap<>(processes.size());
        for (final RunningAppProcessInfo r : processes) {
            // Processes with no package list are skipped, so they never appear as items.
            if (r.pkgList == null || r.pkgList.length <= 0) {
                continue;
            }
            for (final String pkg : r.pkgList) {
                if (pkgProcMap.containsKey(pkg)) {
                    List<Integer> pids = pkgProcMap.get(pkg);
                    if (pids == null) {
                        pids = new ArrayList<>();
                    }
                    pids.add(r.pid);
                } else {
                    final List<Integer> pids = new ArrayList<>();
                    pids.add(r.pid);
                    pkgProcMap.put(pkg, pids);
                }
            }
        }
        for (final String pkg : pkgProcMap.keySet()) {
            // Each new ProcessItem runs its package lookups and memory query here.
            items.add(new ProcessItem(pkg, pkgProcMap.get(pkg).toArray(new Integer[0])));
        }
    }
}
