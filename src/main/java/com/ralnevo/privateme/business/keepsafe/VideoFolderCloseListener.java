/*
 * Finishes the held VideoSelectFolderActivity on click; nothing else is done, so no result is set
 * here.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.view.View;

final class VideoFolderCloseListener implements View.OnClickListener{

    final VideoSelectFolderActivity activity;

    VideoFolderCloseListener(VideoSelectFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
