/*
 * Shared base for the hide-app screens. It holds three dialog fields, builds a finish dialog with
 * a never-show checkbox, and runs a one-shot check on resume. A subclass sets needResumeCheck and
 * pendingModel before the user leaves. On the next onResume the check runs once, calls
 * onHideAppReady or onHideAppNotReady, and then clears pendingModel.
 */
package com.ralnevo.privateme.business.home;

import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.helper.utils.PackageUtils;

public abstract class AddHideBaseActivity extends BaseActivity {

    protected AlertDialog finishDialog;
    protected AlertDialog hideDialog;
    protected AlertDialog pendingDialog;

    protected boolean needResumeCheck;
    protected AppModel pendingModel;

    protected final void showFinishDialog(AppModel appModel) {
        // The message is formatted with the app label on every call, so a reused dialog always
        // names the current app.
        String message = getString(R.string.hide_app_finish_message, appModel.getLabel());

        // The first call builds the dialog through DialogUtils.showDialogWithView, with a checkbox
        // view inflated without a parent. Later calls only update the message and show the same
        // dialog again.
        if (finishDialog == null) {
            String title = getString(R.string.hide_app_finish_title);
            String ok = getString(R.string.dlg_confirm);
            String cancel = getString(R.string.dlg_cancel);
            LayoutInflater inflater = getLayoutInflater();
            View neverShow = inflater.inflate(R.layout.hide_install_dlg_checkbox, null);
            CheckBox checkBox = (CheckBox) neverShow.findViewById(R.id.hide_install_checkbox);
            checkBox.setOnCheckedChangeListener(new HideNeverListener(this));
            finishDialog = DialogUtils.showDialogWithView(this,
                    title, message, ok, cancel,
                    new HomeDialogClickListener(this),
                    new DialogOkClickListener(this), neverShow);
            finishDialog.setOnDismissListener(new DismissFinishListener(this));
        } else {
            finishDialog.setMessage(message);
            finishDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needResumeCheck) {
            // The flag is cleared before the callbacks run, so a later resume does not repeat the
            // check unless it is armed again.
            needResumeCheck = false;

            // A pending app that is no longer installed counts as ready; every other case goes to
            // onHideAppNotReady.
            if (pendingModel != null && !PackageUtils.isInstalled(this, pendingModel.packageName)) {
                onHideAppReady(pendingModel);
            } else {
                onHideAppNotReady();
            }
            // Cleared on both paths, so a stale model is never checked twice.
            pendingModel = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideDialog and pendingDialog are dismissed only while showing, and are then set to null.
        if (hideDialog != null && hideDialog.isShowing()) {
            hideDialog.dismiss();
            hideDialog = null;
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    protected abstract void onHideAppReady(AppModel appModel);

    protected abstract void onHideAppNotReady();
}
