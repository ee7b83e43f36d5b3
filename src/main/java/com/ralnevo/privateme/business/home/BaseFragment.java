/*
 * Base class for the app's fragments. It provides a loading dialog tied to the current activity, a
 * back-press hook and access to the application context and resources. AdvanceFeatureActivity
 * calls handleBackPress on its current fragment, and reload is an empty hook for subclasses.
 */
package com.ralnevo.privateme.business.home;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.privateimage.LoadingDialog;

public class BaseFragment extends Fragment {
    /**
     * Set only through setHostActivity; until then getHostActivity returns null.
     */
    private BaseActivity hostActivity;

    protected LoadingDialog progressDialog;
    protected long lastProgressTime;

    protected static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Returning true tells AdvanceFeatureActivity that the fragment handled back, so the activity
     * does not close.
     */
    protected boolean handleBackPress() {
        return false;
    }

    public void setHostActivity(BaseActivity activity) {
        hostActivity = activity;
    }

    protected final BaseActivity getHostActivity() {
        return hostActivity;
    }

    /**
     * This is the application context, not the activity, so it stays valid after the fragment
     * detaches.
     */
    public Context getAppContext() {
        return PrivateApp.getContext();
    }

    public Resources getAppResources() {
        return PrivateApp.getContext().getResources();
    }

    protected final void showProgress(String message) {
        // Does nothing while the fragment is detached, and the timestamp is recorded only when the
        // fragment is attached.
        if (getActivity() != null) {
            if (progressDialog == null) {
                progressDialog = LoadingDialog.create(getActivity(), message);
            } else {
                progressDialog.setMessage(message);
                progressDialog.show();
            }
            lastProgressTime = SystemClock.elapsedRealtime();
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void reload() {

    }
}
