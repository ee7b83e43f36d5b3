/*
 * Finishes the held VideoSelectActivity on click without calling setResult, unlike the import
 * path, which reports RESULT_OK first.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.view.View;

final class VideoSelectCloseListener implements View.OnClickListener {

    final VideoSelectActivity activity;

    VideoSelectCloseListener(VideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
