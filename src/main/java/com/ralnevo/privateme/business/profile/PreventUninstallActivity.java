/*
 * Turns uninstall protection on and off by registering this app as a device administrator or
 * removing it, and offers a way to uninstall. Tapping the option row either removes the admin
 * right away or opens the system add-device-admin screen. onResume then reads
 * AppUtils.isDeviceAdminActive to sync the checkbox and the uninstall button. The uninstall button
 * confirms through a dialog whose listeners receive this activity, and removeAdminAndUninstall
 * drops the admin before asking the system to delete the package.
 */
package com.ralnevo.privateme.business.profile;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.sdk.Analytics;

public class PreventUninstallActivity extends BaseActivity implements View.OnClickListener {
    private Button uninstallButton;
    /**
     * Created on the first uninstall tap and reused after that.
     */
    AlertDialog confirmDialog;
    private CommonToolbar toolbar;
    private LinearLayout optionLayout;
    private CheckBox checkBox;
    /**
     * Static, so the ComponentName is built once and shared by every instance of this activity.
     */
    private static ComponentName adminComponent;


    public static void start(Context context, String fromId) {
        Intent intent = new Intent(context, PreventUninstallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(fromId)) {
            intent.putExtra("from_id", fromId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prevent_uninstall);
        toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.prf_opt_uninstall);
        checkBox = (CheckBox) findViewById(R.id.pre_uninstall_cb);
        optionLayout = (LinearLayout) findViewById(R.id.opt_open_lt);
        optionLayout.setOnClickListener(this);

        uninstallButton = (Button) findViewById(R.id.uninstall_btn);
        uninstallButton.setOnClickListener(this);
        // The initial checkbox state mirrors the current admin status, and onResume repeats this
        // check.
        boolean status = AppUtils.isDeviceAdminActive();
        if(status) {
            checkBox.setChecked(status);
        } else{
            checkBox.setChecked(false);
        }
        String fromId = getIntent().getStringExtra("from_id");
        // The setting analytics event is sent only when the activity is launched with from_id
        // "from_setting".
        if(!TextUtils.isEmpty(fromId) && "from_setting".equals(fromId)){
            Analytics.trackEvent(this, "uninstallprotect", "setting");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs again after the system admin screen closes, so that screen's outcome is picked
        // up here; the uninstall button shows only while admin is active.
        if (AppUtils.isDeviceAdminActive()) {
            uninstallButton.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
        } else {
            uninstallButton.setVisibility(View.GONE);
            checkBox.setChecked(false);
        }
    }

    private void closeProtection() {
        AppUtils.removeDeviceAdmin();
        uninstallButton.setVisibility(View.GONE);
        Analytics.trackEvent(this,"uninstallprotect", "close");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.opt_open_lt) {
            boolean isChecked = checkBox.isChecked();
            // A checked box means protection is on, so the box is cleared and admin is removed at
            // once, with no system screen.
            if (isChecked) {
                checkBox.setChecked(false);
                closeProtection();
            } else {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                if(adminComponent == null) {
                    adminComponent = new ComponentName(PrivateApp.getContext(), AdminReceiver.class);
                }

                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                // Request code 0; the admin state is read again in onResume after the system
                // screen closes.
                startActivityForResult(intent, 0);
                Analytics.trackEvent(this,"uninstallprotect", "open");

            }
        } else if (id == R.id.uninstall_btn) {
            Analytics.trackEvent(this, "uninstallprotect", "uninstall");
            if (confirmDialog == null) {
                String title = getResources().getString(R.string.uninstall_dlg_title);
                String content = getResources().getString(R.string.uninstall_dlg_content);
                String negative = getResources().getString(R.string.uninstall_dlg_negative);
                String btnText = getResources().getString(R.string.uninstall_dlg_positive);
                confirmDialog = DialogUtils.showDialog(this, title, content, btnText,
                        negative, new PreventUninstallConfirmListener(this), new PreventUninstallCancelListener(this));
            }
            confirmDialog.show();
        }
    }

    public final void removeAdminAndUninstall() {
        // Admin is removed first because Android does not let a package be uninstalled while it is
        // an active device administrator.
        closeProtection();
        // The package: URI names this app, so ACTION_DELETE opens the system uninstall prompt for
        // it.
        Uri uri = Uri.parse("package:" + this.getPackageName());
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        startActivity(intent);
    }
}
