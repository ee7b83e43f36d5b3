package com.ralnevo.privateme.business.pstep;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.helper.compat.BundleHelper;
import com.ralnevo.privateme.helper.component.BaseContentProvider;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Hands out the binder of the floating step. The ball lives in the process that hosts this
 * provider; every other process (the apps in the space) fetches the binder through call() and
 * reaches the ball through PStepManager.
 */
public final class PStepProvider extends BaseContentProvider {

    private static final String TAG = PStepProvider.class.getSimpleName();

    static final String AUTHORITY = "com.ralnevo.privacy.pstep";

    private static PrivateStepImpl privateStep;

    @Override
    public final boolean onCreate() {
        return true;
    }

    /**
     * Any method answers with the binder under "binder_interface". The step is made on the first
     * call, so its views use this process's context.
     */
    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        BundleHelper.putBinder(bundle, "binder_interface", getPrivateStep(getContext()));
        return bundle;
    }

    private static synchronized PrivateStepImpl getPrivateStep(Context context) {
        if (privateStep == null) {
            privateStep = new PrivateStepImpl(context);
        }
        return privateStep;
    }

    /**
     * The bundle that call() answers, fetched from the provider; null when it cannot be reached.
     */
    static Bundle getInterfaceBundle() {
        Context context = PrivateApp.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getContentResolver().call(Uri.parse("content://" + AUTHORITY), "getInterface", null, null);
        } catch (Exception e) {
            Logger.error(TAG, "getInterfaceBundle, ex: " + e);
            return null;
        }
    }
}
