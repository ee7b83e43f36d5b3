/*
 * Runnable that dismisses the host's progressDialog, which must already exist because it is not
 * null-checked.
 */
package com.ralnevo.privateme.business.home;

final class DismissLoadingDialogTask implements Runnable {
    final BaseActivity host;

    DismissLoadingDialogTask(BaseActivity host) {
        this.host = host;
    }

    public final void run() {
        this.host.progressDialog.dismiss();
    }

}
