package com.ralnevo.privateme.business.intruder;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.business.TaskRunner;

/**
 * Shown right after a correct unlock that followed wrong attempts: the intruders just caught (the
 * five newest), with a way on to the full list.
 */
public final class IntrCatchedActivity extends IntrCatchBaseActivity {
    IntrCatchedAdapter adapter;

    @Override
    protected AdConfig.AdType getAdType() {
        return AdConfig.AdType.INTRUDER_BANNER;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The ad load has already started in the base class.
        super.onCreate(bundle);
        setContentView(R.layout.activity_intr_catched);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.intr_catched_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is in place before loading starts, so the task has something to fill.
        adapter = new IntrCatchedAdapter(this);
        recyclerView.setAdapter(adapter);
        TaskRunner.runInBackground(new LoadIntrudersTask(this));
    }
}
