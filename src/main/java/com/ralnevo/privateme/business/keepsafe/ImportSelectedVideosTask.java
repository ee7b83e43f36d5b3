/*
 * Moves each video selected in the activity's media view into private storage under the activity's
 * album name and logs the result code for each item. It then dismisses the progress display,
 * finishes the activity with RESULT_OK on the UI thread and posts an IntWrapper(0) event.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.event.IntWrapper;
import com.ralnevo.privateme.business.keepsafe.model.LocalMedia;
import com.ralnevo.privateme.helper.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

final class ImportSelectedVideosTask implements Runnable {

    final VideoSelectActivity activity;
    final List mediaList;

    ImportSelectedVideosTask(VideoSelectActivity activity, List list) {
        this.activity = activity;
        this.mediaList = list;
    }

    @Override
    public void run() {
        int count = 0;
        List<LocalMedia> selectedList = activity.mediaRecyclerView.getSelectedList();
        for (LocalMedia media : selectedList) {
            int ret = media.moveToPrivate(activity.albumName);
            // Codes other than -6, 0 and -1 are not logged, and no code stops the loop.
            if (ret == -6) {
                Logger.debug(VideoSelectActivity.TAG, "RET_PERMISSION_DENY");
            } else if (ret == 0) {
                Logger.debug(VideoSelectActivity.TAG, "RET_SUCCESS");
            } else if (ret == -1) {
                Logger.debug(VideoSelectActivity.TAG, "RET_SDPATH_NULL");
            }
            // Progress is reported only when the list given to the constructor has more than one
            // entry, counting selected items against that list's size: with both holding two
            // videos the calls are (1, 2) then (2, 2).
            if (mediaList.size() > 1) {
                count = count + 1;
                activity.updateProgress(count, mediaList.size());
            }
        }
        activity.dismissProgress();
        activity.runOnUiThread(new ImportFinishRunnable(this));
        EventBus.getDefault().post(new IntWrapper(0));
    }
}
