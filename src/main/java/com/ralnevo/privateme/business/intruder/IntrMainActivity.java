/*
 * Builds the main intruder screen: a close button, a protect-settings entry, a clear button, and a
 * list fed by IntrMainAdapter. loadIntruders reads the records on a worker thread and hands them
 * to the adapter on the UI thread. The clear task calls it again after wiping the records. The
 * clear dialog is built once, reused, and handed to dismissDialog in onDestroy. The catch-count
 * picker writes the new threshold through DataManager and rebinds one list row.
 */
package com.ralnevo.privateme.business.intruder;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.client.local.DataManager;

import java.util.List;

/**
 * The intruder selfie screen: the on/off switch, after how many wrong attempts a photo is taken,
 * and every intruder recorded, grouped by date. All records can be cleared.
 */
public final class IntrMainActivity extends IntrCatchBaseActivity {
    /**
     * Filled by loadIntruders and partly rebound after the threshold changes.
     */
    IntrMainAdapter adapter;
    private AlertDialog clearDialog;

    @Override
    protected AdConfig.AdType getAdType() {
        return AdConfig.AdType.INTRUDER_PIC_BANNER;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intr_main);
        findViewById(R.id.aim_close_ib).setOnClickListener(new CloseActivityClickListener(this));
        findViewById(R.id.aim_protect_tv).setOnClickListener(new ProtectSettingClickListener(this));
        findViewById(R.id.aim_clear_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.aim_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntrMainAdapter(this);
        recyclerView.setAdapter(adapter);
        // The first load starts here; the adapter is empty until the worker posts its list.
        loadIntruders();
    }

    /**
     * Reads every recorded intruder off the UI thread and shows them.
     */
    final void loadIntruders() {
        // Only the read runs on the worker; setData runs on the UI thread, where the adapter must
        // be touched.
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<Intruder> intruders = IntruderHelper.loadIntruders(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(intruders);
                    }
                });
            }
        });
    }

    private void showClearDialog() {
        // Created on first use and shown again afterwards, so there is one clear dialog per
        // activity; its confirm listener starts the clearing.
        if (clearDialog == null) {
            clearDialog = DialogUtils.showResourceDialog(this, R.string.intr_clear_dlg_title,
                    R.string.intr_clear_dlg_msg, R.string.dlg_confirm, R.string.dlg_cancel,
                    new DialogConfirmClickListener(this), null);
        } else {
            clearDialog.show();
        }
    }

    /**
     * Lets the user pick after how many wrong attempts in a row the photo is taken.
     */
    final void changeCatchCount() {
        final String[] counts = getResources().getStringArray(R.array.intr_catch_counts);
        // The stored threshold counts from 1 and dialog positions from 0, so a threshold of 3
        // checks index 2; this matches only when the array entry at index n-1 reads n.
        int checked = IntruderHelper.getCaptureThreshold() - 1;
        new AlertDialog.Builder(this)
                .setTitle(R.string.intr_catch_count_title)
                .setSingleChoiceItems(counts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked entry's text is parsed to an int and stored under
                        // intruder_count in the first of DataManager's data files.
                        DataManager.getInstance().putInt("intruder_count", Integer.parseInt(counts[which]),
                                new DataManager.DATA_FILES[0]);
                        dialog.dismiss();
                        // Only row 1 is rebound, not the whole list.
                        adapter.notifyItemChanged(1);
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // The clear dialog is handled here, and the base class's onDestroy then handles the
        // upgrade dialog.
        dismissDialog(clearDialog);
        super.onDestroy();
    }
}
