/*
 * Shows the host's LoadingDialog with the given text. On first use it creates the dialog and
 * stores it in the host's progressDialog, so later tasks reuse that instance. The cancelable flag
 * is passed to setCountVisible, and the message is set again on each run.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.business.privateimage.LoadingDialog;

final class ShowLoadingDialogTask implements Runnable {
    final BaseActivity activity;
    final String text;
    final boolean cancelable;

    ShowLoadingDialogTask(BaseActivity host, String message, boolean cancelable) {
        this.activity = host;
        this.text = message;
        this.cancelable = cancelable;
    }

    public final void run() {
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = LoadingDialog.create(this.activity, this.text);
        }
        this.activity.progressDialog.setCountVisible(this.cancelable);
        this.activity.progressDialog.setMessage(this.text);
        this.activity.progressDialog.show();
    }

}
