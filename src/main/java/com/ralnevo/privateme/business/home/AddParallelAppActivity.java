/*
 * Lets the user pick several installed apps and clone them in one batch. onCreate sets up the
 * toolbar, a disabled add button and a list whose adapter reports each selection change back
 * through onAppSelected. Every onStart reloads the installed apps in the background with
 * LoadInstalledAppsTask, but only the first start shows the progress bar. Clicking the button
 * shows a blocking progress dialog and passes the adapter's current selection to InstallAppsTask.
 */
package com.ralnevo.privateme.business.home;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.business.view.sticky.LayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Select multiple apps to add clone.
 */
public class AddParallelAppActivity extends BaseActivity implements
        View.OnClickListener, AppModelCallback {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private Button addButton;
    ProgressBar progressBar;
    /**
     * Set in onCreate and cleared by the first onStart, so the progress bar is shown once per
     * instance and not on every return to the screen.
     */
    private boolean pendingProgress;

    List<AppModel> apps = new ArrayList<AppModel>();

    private int headerDisplay;
    ParallelAppAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_parallel);
        toolbar = (CommonToolbar) findViewById(R.id.add_parallel_tool_bar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setOptionMenuVisible(false);
        toolbar.setLeftMenuTextEnable(false);
        toolbar.setNavigationTitle(R.string.add_clone_app);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setToolbarTitleVisiblity(false);
        addButton = (Button) this.findViewById(R.id.add_parallel_btn);
        addButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.add_parallel_progress);

        recyclerView = (RecyclerView) this.findViewById(R.id.parallel_recycler_view);
        recyclerView.setLayoutManager(new LayoutManager(this));
        headerDisplay = getResources().getInteger(R.integer.default_header_display);
        adapter = new ParallelAppAdapter(this, headerDisplay, AddParallelAppActivity.this);
        adapter.setCompact(true);
        adapter.setHeaderDisplay(headerDisplay);
        recyclerView.setAdapter(adapter);

        // The button stays disabled, with a count of 0, until onAppSelected finds at least one
        // selected app.
        addButton.setEnabled(false);
        addButton.setText(getString(R.string.add_clone_btn, 0));
        addButton.setOnClickListener(this);
        pendingProgress = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pendingProgress) {
            progressBar.setVisibility(View.VISIBLE);
            pendingProgress = false;
        }
        // This runs on every start, not only the first one, so coming back to the screen reloads
        // the app list.
        TaskRunner.runInBackground(new LoadInstalledAppsTask(this));
    }

    @Override
    public final void onAppSelected(AppModel model) {
        // The model argument is not used; the count comes from the adapter's full selection. For
        // example, with three apps checked the button is enabled and its label shows 3.
        List<AppModel> selections = adapter.getSelectedApps();
        addButton.setEnabled(!selections.isEmpty());
        addButton.setText(getString(R.string.add_clone_btn, selections.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_parallel_btn: {
                List<AppModel> selected = adapter.getSelectedApps();
                // With nothing selected the click does nothing, so no empty install task is
                // started.
                if (!selected.isEmpty()) {
                    // Passing false hides the dialog's count text.
                    showProgress(getString(R.string.add_cloning_app_tips), false);
                    TaskRunner.runInBackground(new InstallAppsTask(this, selected));
                }
                break;
            }
        }
    }

}
