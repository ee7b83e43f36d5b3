/*
 * Task-manager screen. It shows a loading view, waits 800 ms, then runs LoadProcessesTask in the
 * background, and the result comes back through PostProcessListTask. updateMemoryInfo fills the
 * three size labels and the MemoryCircleView from the adapter's total and ProcessMemoryUtil, then
 * swaps the loading view for the content. Tapping a row's stop button slides and fades that row,
 * and ProcessRemoveAnimatorListener receives the button's ProcessItem tag. The single animator
 * field makes taps be ignored while a removal is running.
 */
package com.ralnevo.privateme.business.settings.process;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.view.CommonToolbar;

public class ProcessSettingActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView processList;

    TextView pmSizeText;
    TextView osSizeText;
    TextView freeSizeText;

    MemoryCircleView memoryCircle;

    ProcessListAdapter adapter;

    View loadingView;
    View topView;

    // 根据进程列表与系统内存信息刷新顶部的内存概要
    void updateMemoryInfo() {
        // Does nothing while the label view is null.
        if (pmSizeText != null) {
            long pmMemory = adapter.getTotalMemory();
            long freeMemory = ProcessMemoryUtil.getAvailableMemory();
            // If available memory cannot be read, it is shown as five times the PM total.
            if (freeMemory < 1) {
                freeMemory = pmMemory * 5;
            }
            long totalMemory = ProcessMemoryUtil.getTotalMemory();
            // OS memory is total minus PM minus free. With total 4000M, PM 200M and free 1000M, OS
            // is 2800M. When total is unknown (0), total is taken as PM plus twice free, so OS
            // equals free: 1000M in that example.
            long osMemory = (totalMemory < 1 ? pmMemory + freeMemory + freeMemory : totalMemory)
                    - pmMemory - freeMemory;
            pmSizeText.setText(ProcessMemoryUtil.formatSize(pmMemory));
            osSizeText.setText(ProcessMemoryUtil.formatSize(osMemory));
            freeSizeText.setText(ProcessMemoryUtil.formatSize(freeMemory));
            topView.setVisibility(View.VISIBLE);
            processList.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            // The circle gets the same three numbers as the labels, so the drawing and the text
            // always agree.
            memoryCircle.updateMemoryStatus(pmMemory, osMemory, freeMemory);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_process);

        CommonToolbar toolbar = (CommonToolbar)findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.task_manager);


        loadingView = findViewById(R.id.process_loading);
        topView = findViewById(R.id.process_top);

        memoryCircle = (MemoryCircleView)findViewById(R.id.memory_circle);

        osSizeText = (TextView)findViewById(R.id.mem_os_size);
        pmSizeText = (TextView)findViewById(R.id.mem_pm_size);
        freeSizeText = (TextView)findViewById(R.id.mem_free_size);

        processList = (RecyclerView)findViewById(R.id.process_list);
        processList.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        adapter = new ProcessListAdapter();
        adapter.setRemoveListener(this);
        processList.setAdapter(adapter);


        // The content stays hidden until updateMemoryInfo shows it with the first data.
        topView.setVisibility(View.INVISIBLE);
        processList.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        // The process scan starts 800 ms after onCreate and then runs on the background runner,
        // not the UI thread.
        TaskRunner.postDelayed(() -> TaskRunner.runInBackground(new LoadProcessesTask(this)), 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Clears the adapter's reference to this activity through the shared stop listener.
            adapter.setRemoveListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only one row can be animating out at a time; taps during a running animation are
        // dropped.
        if (animator != null && animator.isRunning()) {
            return;
        }

        // v is the stop button. Its parent is the view that slides and fades, and a parent-less
        // button is ignored.
        final View itemView = (View)v.getParent();
        if (itemView == null) {
            return;
        }

        Object tag = v.getTag();
        // Moves the row right by its own width while fading from opaque to clear over 300 ms.
        // onBindViewHolder resets both properties for recycled rows.
        animator = ObjectAnimator.ofPropertyValuesHolder(itemView,
                PropertyValuesHolder.ofFloat("translationX", 0, itemView.getWidth()),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f));
        animator.setDuration(300);
        // The tag is the ProcessItem that onBindViewHolder stored on the button.
        animator.addListener(new ProcessRemoveAnimatorListener(this, tag));
        animator.start();
    }

    private ObjectAnimator animator;

}
