/*
 * Click listener that asks DetectorActivity's static resultCallback to retry; when no callback is
 * registered, a click does nothing at all.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class ResultOnClickListener implements View.OnClickListener {
    final DetectorActivity activity;

    ResultOnClickListener(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (DetectorActivity.resultCallback != null)
            DetectorActivity.resultCallback.onRetry();
    }

}
