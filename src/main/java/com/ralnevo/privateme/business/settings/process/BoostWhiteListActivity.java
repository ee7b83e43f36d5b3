/*
 * Shows the apps from HomeAppsHelper.getNonHiddenAppModels, each with a checkbox that saves
 * whether the app is whitelisted in WhiteListStore and a line that can show its running memory.
 * onStart sends LoadWhiteListTask to the background. That task posts ShowWhiteListTask to the UI
 * thread, which refills the shared items list with running processes and then hands the apps to
 * the adapter. Binding a row reads items to find that app's process, so items must be filled
 * before setApps. Checkbox changes go through WhiteListCheckListener, and a tap on the row is
 * forwarded to its checkbox by WhiteListClickListener.
 */
package com.ralnevo.privateme.business.settings.process;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

public class BoostWhiteListActivity extends BaseActivity implements CommonToolbar.OptionClickListener {
    RecyclerView recyclerView;
    WhiteListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    View emptyView;
    private CommonToolbar toolbar;

    /**
     * Running processes, cleared and refilled on the UI thread by ShowWhiteListTask.
     * updateWhiteListState searches it by package name to show a row's memory.
     */
    List<ProcessItem> items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_whitelist);

        toolbar = (CommonToolbar) findViewById(R.id.whitelist_toolbar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setOptionClickListener(this);
        toolbar.setOptionMenuVisible(false);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitle(getString(R.string.home_drawer_speed_list));
        toolbar.setNavigationTitleEnable(true);


        recyclerView = (RecyclerView) findViewById(R.id.whtelist_rv);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WhiteListAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each onStart, so coming back to the screen reloads both the app list and the
        // running processes, with the app query off the main thread.
        TaskRunner.runInBackground(new LoadWhiteListTask(this));
    }

    @Override
    public void onMenuClick(View v, int which) {

    }

    /**
     * Keeps its own copy of the app list. It shares the activity's items list through the
     * inner-class reference.
     */
    final class WhiteListAdapter extends RecyclerView.Adapter {

        private List<AppModel> apps = new ArrayList<>();


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflating with a null root means the item layout's root layout_ attributes get no
            // parent to apply to.
            final View itemView = LayoutInflater.from(BoostWhiteListActivity.this).
                    inflate(R.layout.boost_whitelist_item, null);
            return new WhiteListViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final WhiteListViewHolder whiteListViewHolder = (WhiteListViewHolder) holder;
            final AppModel app = apps.get(position);
            whiteListViewHolder.icon.setImageDrawable(app.getIcon());
            whiteListViewHolder.name.setText(app.getLabel());

            // The old listener is detached and the checkbox set before the new listener is attached,
            // so setting it here never writes back to the store for a recycled holder's old app.
            final boolean whiteListed = WhiteListStore.isWhiteListed(app.packageName);
            whiteListViewHolder.checkBox.setOnCheckedChangeListener(null);
            whiteListViewHolder.checkBox.setChecked(whiteListed);
            // checkbox 的状态需要一开始就确定好的，里面会受到是否拥有 item 影响
            updateWhiteListState(app, whiteListViewHolder, whiteListed);

            whiteListViewHolder.checkBox.setOnCheckedChangeListener(new WhiteListCheckListener(this, app, whiteListViewHolder));

            // Both dividers are set on every bind because holders are recycled between the last
            // row and the others.
            if (position == apps.size() - 1) {
                whiteListViewHolder.lastDivider.setVisibility(View.VISIBLE);
                whiteListViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                whiteListViewHolder.lastDivider.setVisibility(View.INVISIBLE);
                whiteListViewHolder.divider.setVisibility(View.VISIBLE);
            }

            // 将对 CheckBox 的响应交给整个条目，方便点击触发
            whiteListViewHolder.itemView.setOnClickListener(new WhiteListClickListener(this, whiteListViewHolder));

        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not change
         * the rows until setApps is called again. notifyDataSetChanged rebinds every row.
         */
        public final void setApps(final List<AppModel> apps) {
            this.apps.clear();
            this.apps.addAll(apps);
            notifyDataSetChanged();
        }

        @Override
        public final int getItemCount() {
            return apps.size();
        }


        /**
         * Chooses the description line from the checked state and whether the app has a running
         * process. Not checked with no process hides it. Checked with a process shows the
         * boost_white_list text with the size. Checked with no process shows that text with an
         * empty argument. Not checked with a process shows only the size.
         */
        final void updateWhiteListState(final AppModel app, final WhiteListViewHolder holder, final boolean checked) {
            ProcessItem process = null;
            // A null package name never matches, so that row is treated as having no running
            // process.
            if (app.packageName != null) {
                for (final ProcessItem r: items) {
                    if (app.packageName.equals(r.packageName)) {
                        process = r;
                        break;
                    }
                }
            }

            if (!checked && process == null) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
                if (checked && process != null) {
                    Spanned description = Html.fromHtml(getString(R.string.boost_white_list,
                            ProcessMemoryUtil.formatSize(process.memorySize) + "  "));
                    holder.description.setText(description);
                } else if (checked) {
                    Spanned description = Html.fromHtml(getString(R.string.boost_white_list, ""));
                    holder.description.setText(description);
                }else {
                    // Reached only when the row is not checked and process is non-null, so process
                    // can be dereferenced here.
                    holder.description.setText(ProcessMemoryUtil.formatSize(process.memorySize));
                }
            }
        }

    }

    /**
     * Looks up the row's child views once per inflated item, so binding only sets values.
     */
    static final class WhiteListViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView description;
        public CheckBox checkBox;
        public View divider;
        public View lastDivider;


        public WhiteListViewHolder(final View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.bw_app_icon_iv);
            name = (TextView) itemView.findViewById(R.id.bw_app_name_tv);
            description = (TextView) itemView.findViewById(R.id.bw_display_tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.bw_app_checkbox);

            divider = itemView.findViewById(R.id.bw_line);
            lastDivider = itemView.findViewById(R.id.bw_line_last);

        }
    }
}
