/*
 * Confirms a full data wipe and then carries it out. onCreate shows a dialog that a touch outside
 * cannot cancel, with ManageConfirmListener, ManageCancelListener and ManageDismissListener
 * attached. It also starts GestureLockActivity when a gesture pattern or its hash is stored. When
 * wipeRequested is set, onDestroy resets the theme, shuts down ClientController and deletes the
 * app data directory with a shell command. It then schedules KillProcessTask one second later with
 * the pids of the main and ":core" processes.
 */
package com.ralnevo.privateme.business.hideaway;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.hideaway.theme.ThemeHelper;
import com.ralnevo.privateme.business.profile.GestureLockActivity;
import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SettingManageActivity extends BaseActivity {
    public static final String TAG = SettingManageActivity.class.getSimpleName();
    private AlertDialog dialog;
    /**
     * Read in onDestroy; when it is true, tearing down the activity deletes all app data.
     */
    boolean wipeRequested;

    static boolean setWipeRequested(SettingManageActivity activity, boolean requested) {
        activity.wipeRequested = true;
        return true;
    }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      String setManageTitle = this.getString(R.string.set_manage_title);
      String setManangeContent = this.getString(R.string.set_manage_content);
      String confirmStr = this.getString(R.string.dlg_confirm);
      String cancelStr = this.getString(R.string.dlg_cancel);
      // dialog is null on every new instance, so it is built once per creation and then shown.
      if (dialog == null) {
          dialog = DialogUtils.showDialog(this, setManageTitle, setManangeContent, confirmStr,
                  cancelStr, new ManageConfirmListener(this), new ManageCancelListener(this));
          dialog.setOnDismissListener(new ManageDismissListener(this));
          dialog.setCanceledOnTouchOutside(false);
      }
      dialog.show();

      // A stored plain pattern is preferred, and the hash key is the fallback. Finding either one
      // starts GestureLockActivity from the application context.
      String lockPassword = DataManager.getInstance().getString("key_lock_password");
      if (TextUtils.isEmpty(lockPassword)) {
          // A pattern set in the app is kept only as its hash.
          lockPassword = DataManager.getInstance().getString("key_lock_password_md5");
      }
      if (!TextUtils.isEmpty(lockPassword)) {
          GestureLockActivity.start(PrivateApp.getContext());
      }
  }

    /**
     * Each pid stays 0 if its process is not in the running list. When getRunningAppProcesses
     * returns null or an empty list, nothing is deleted or killed, although the theme has already
     * been reset.
     */
    private void deleteAppData(File directory) {
        ThemeHelper.resetToDefaultTheme();
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null && !list.isEmpty()) {
            int privateMeCorePid = 0;
            int privateMePid = 0;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                String processName = runningAppProcessInfo.processName;
                int pid = runningAppProcessInfo.pid;
                Logger.debug(TAG, "process_name:" + processName + "," + "pid:" + pid);
                if (processName.equals(this.getPackageName() + ":core")) {
                    privateMeCorePid = pid;
                } else if (processName.equals(this.getPackageName())) {
                    privateMePid = pid;
                }
            }
            // The client is shut down before deletion. exec starts rm without waiting for it to
            // finish, and the kill task is posted 1000 ms later.
            ClientController.getInstance().shutdown();
            try {
                Runtime.getRuntime().exec("rm -rf " + directory);
            } catch (IOException e) {
                e.printStackTrace();
            }
            TaskRunner.postDelayed(new KillProcessTask(this, privateMeCorePid, privateMePid), 1000L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wipeRequested) {
            // The parent of getFilesDir() is the app's private data root, which holds the other
            // private data directories as well as files/, so the whole tree is removed.
            String dataDirPath = this.getApplicationContext().getFilesDir().getParent();
            File appDataDir = new File(dataDirPath);
            if (appDataDir.exists()) {
                deleteAppData(appDataDir);
            }
        }

    }

    @Override
    protected final boolean shouldCheckLock() {
        return false;
    }
}
