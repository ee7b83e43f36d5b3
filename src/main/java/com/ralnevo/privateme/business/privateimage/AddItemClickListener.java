/*
 * Handles the album list's floating add menu. Photo asks the activity to show the create-album
 * dialog. Video logs an analytics event and then either launches the pmpro package if it is
 * installed, or shows a toast and opens that package's store page. Closing the menu does nothing.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.Intent;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.view.FloatingAddMenu;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * Add menu of the album list: "photo" asks for a new album's name, "video" hands off to the
 * separate pmpro package like the album screen does.
 */
final class AddItemClickListener implements FloatingAddMenu.OnMenuClickListener {
    final PrivateImageActivity activity;

    AddItemClickListener(PrivateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddVideoClick() {
        Analytics.logEvent(PrivateApp.getContext(), "pichidetimes", "hideVideo");
        // The installed check decides between launching the other package and sending the user to
        // its store listing.
        if (AppUtils.isPackageInstalled(PrivateApp.getContext(), "com.ralnevo.privateme.pmpro")) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.ralnevo.privateme.pmpro");
            // FLAG_ACTIVITY_NEW_TASK starts the other package in its own task rather than on top
            // of this screen's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Toast.makeText(PrivateApp.getContext(), R.string.add_video_toast, Toast.LENGTH_SHORT).show();
            AppUtils.openInPlayStore("com.ralnevo.privateme.pmpro");
        }
    }

    @Override
    public final void onAddPhotoClick() {
        PrivateImageActivity.showCreateAlbumDialog(activity);
    }

    @Override
    public final void onMenuClosed() {
    }
}
