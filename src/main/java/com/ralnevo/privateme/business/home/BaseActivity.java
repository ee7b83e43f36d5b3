/*
 * Base class for the app's activities. It forwards each lifecycle step to the client HookLifecycle
 * and ignores anything thrown there. On resume it runs the lock check while the screen is on, and
 * it provides a shared loading dialog. showProgress, dismissProgress and updateProgress may be
 * called from any thread; off the main thread they post their work to it. showProgress records
 * lastProgressTime, which runAfterProgressDelay uses to keep the dialog visible for at least 500
 * ms. Permission requests go through HideAwayChecker, and denials come back to
 * onPermissionsDenied, which offers the settings screen.
 */
package com.ralnevo.privateme.business.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.HideAwayChecker;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.privateimage.LoadingDialog;
import com.ralnevo.privateme.business.profile.SecurityProxy;
import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.client.hook.base.HookLifecycle;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.SDKBaseActivity;

import java.util.List;

public class BaseActivity extends SDKBaseActivity implements HideAwayChecker.PermissionCallback {


    /**
     * Created the first time it is needed, reused by later calls, and dismissed in onDestroy.
     */
    protected LoadingDialog progressDialog;
    /**
     * The value of elapsedRealtime when showProgress last ran.
     */
    protected long lastProgressTime;

    private HookLifecycle hookLifecycle = ClientController.getHookLifecycle();

    /**
     * Subclasses return false to skip the lock check in onResume.
     */
    protected boolean shouldCheckLock() {
        return true;
    }

    public final void showProgress(final String message, final boolean showCount) {
        if (TaskRunner.isMainThread()) {
            // Only the first call creates the dialog. Later calls reuse it and just change the
            // message and the count visibility.
            if (progressDialog == null) {
                progressDialog = LoadingDialog.create(this, message);
            }
            progressDialog.setCountVisible(showCount);
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
            // Off the main thread, the message and flag are handed to ShowLoadingDialogTask, which
            // runs on the UI thread.
            runOnUiThread(new ShowLoadingDialogTask(this, message, showCount));
        }
        // The timestamp is taken right away, even when the dialog will only appear later on the UI
        // thread.
        lastProgressTime = SystemClock.elapsedRealtime();
    }

    public final void dismissProgress() {
        // Does nothing if the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (TaskRunner.isMainThread()) {
                progressDialog.dismiss();
            } else {
                TaskRunner.getMainHandler().post(new DismissLoadingDialogTask(this));
            }
        }
    }

    private long elapsedSinceProgress() {
        return SystemClock.elapsedRealtime() - lastProgressTime;
    }

    protected final void runAfterProgressDelay(final Runnable task) {
        // For example, 200 ms after showProgress the task is posted with a 300 ms delay, while 600
        // ms after showProgress it runs without delay. In both cases the dialog has been up for at
        // least 500 ms.
        if (elapsedSinceProgress() > 500L) {
            TaskRunner.runOnUiThread(task);
        } else {
            TaskRunner.getMainHandler().postDelayed(task, 500L - elapsedSinceProgress());
        }
    }


    protected static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void updateProgress(final int count, final int total) {
        // Does nothing until showProgress has created the dialog.
        if (progressDialog != null) {
            if (TaskRunner.isMainThread()) {
                // For example, count 3 and total 10 show as "3/10".
                progressDialog.setCountText(count + "/" + total);
            } else {
                TaskRunner.runOnUiThread(new UpdateLoadingProgressTask(this, count, total));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A failing hook must not crash the activity, so each hook call is wrapped and only its
        // stack trace is printed.
        try {
            hookLifecycle.onActivityCreate(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            hookLifecycle.onActivityStart(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            hookLifecycle.onActivityResume(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        Logger.info("BaseActivity", "onResume...");
        boolean checkLock = shouldCheckLock();
        if (checkLock) {
            // Resuming while the screen is off skips the lock check.
            if (powerManager.isScreenOn()) {
                SecurityProxy.getInstance();
                SecurityProxy.checkLock(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            hookLifecycle.onActivityPause(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            hookLifecycle.onActivityStop(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            hookLifecycle.onActivityDestroy(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Closes a dialog still showing when the activity goes away, so its window does not
        // outlive the activity.
        dismissDialog(progressDialog);
    }

    public final void requestPermissions(String... permissions) {
        try {
            // Uses request code 123 and an empty rationale. Anything thrown is ignored, so a
            // failed request has no visible effect.
            HideAwayChecker.requestPermissions(this, "", 123, permissions);
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public final void onPermissionsDenied(List<String> permissionList) {
        // Called back with the denied permissions and offers a dialog that leads to the app's
        // settings.
        HideAwayChecker.showSettingsDialog(this, getString(R.string.perm_tip), R.string.csp_settings, R.string.cancel, null, permissionList);
    }
}
