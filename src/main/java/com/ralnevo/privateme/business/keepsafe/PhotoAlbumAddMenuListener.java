/*
 * Handles the album screen's floating add menu. Adding a photo opens the image folder picker for
 * this album. Adding a video launches a separate app package if it is installed, or else shows a
 * toast and opens that package's store page. Closing the menu does nothing.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.Intent;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.view.FloatingAddMenu;
import com.ralnevo.privateme.sdk.Analytics;

final class PhotoAlbumAddMenuListener implements FloatingAddMenu.OnMenuClickListener {

    final PhotoAlbumActivity activity;

    PhotoAlbumAddMenuListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddVideoClick() {
        Analytics.logEvent(PrivateApp.getContext(), "pichidetimes", "hideVideo");
        if (AppUtils.isPackageInstalled(PrivateApp.getContext(), "com.ralnevo.privateme.pmpro")) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.ralnevo.privateme.pmpro");
            // FLAG_ACTIVITY_NEW_TASK starts the other package's activity in its own task, not on
            // this album's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Toast.makeText(PrivateApp.getContext(), R.string.add_video_toast, Toast.LENGTH_SHORT).show();
            AppUtils.openInPlayStore("com.ralnevo.privateme.pmpro");
        }
    }

    @Override
    public void onAddPhotoClick() {
        ImageSelectFolderActivity.start(activity, activity.album.albumName);
    }

    @Override
    public void onMenuClosed() {
    }
}
