/*
 * Builds the selectable notification cover icons off the main thread for CoverSettingActivity. The
 * bundled default icon comes first, then one item per file in the assets' cover folder. Any item
 * whose name equals the stored cover icon name is flagged selected and becomes the activity's
 * selectedItem. The result goes to the main handler in two posts, the item swap and then
 * CoverLoadedTask. Because one handler runs its posts in order, the grid is redrawn only after it
 * holds the new items.
 */
package com.ralnevo.privateme.business.settings.notification;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.client.local.PackageVisibility;
import com.ralnevo.privateme.helper.utils.BitmapUtils;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;

final class CoverLoader implements Runnable {
    final CoverSettingActivity activity;

    CoverLoader(CoverSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ArrayList<CoverSettingActivity.CoverItem> items = new ArrayList<CoverSettingActivity.CoverItem>();
        PackageVisibility cache = PackageVisibility.getInstance();
        String selectedIcon = cache.getNotificationCoverIconName(null, 0);

        // The default icon is stored under the app's package name
        String packageName = activity.getPackageName();
        CoverSettingActivity.CoverItem defaultItem = new CoverSettingActivity.CoverItem();
        Resources res = PrivateApp.getContext().getResources();
        Drawable icon = res.getDrawable(R.mipmap.noti_default_icon);
        // The default entry is added only when the mipmap resource yields a BitmapDrawable;
        // otherwise the list starts with the asset icons.
        if (icon instanceof BitmapDrawable) {
            defaultItem.iconName = packageName;
            defaultItem.bitmap = ((BitmapDrawable) icon).getBitmap();
            if (packageName.equals(selectedIcon)) {
                defaultItem.selected = true;
                activity.selectedItem = defaultItem;
            }
            items.add(defaultItem);
        }

        AssetManager assetManager = activity.getAssets();
        try {
            // If listing the folder throws IOException, the list keeps whatever was added before
            // it, and the posts below still run.
            String[] files = assetManager.list("cover");
            for (String file : files) {
                String path = "cover/" + file;
                Logger.debug("CoverSettingActivity", "loadData file path: %s", path);

                CoverSettingActivity.CoverItem item = new CoverSettingActivity.CoverItem();
                item.bitmap = BitmapUtils.decodeAsset(activity, path);
                item.iconName = file;
                // While no icon name is stored, selectedIcon is null and nothing is marked.
                if (item.iconName.equals(selectedIcon)) {
                    item.selected = true;
                    activity.selectedItem = item;
                }
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (activity.adapter != null) {
            // Items are swapped in on the main thread, just before the grid is notified there.
            final ArrayList<CoverSettingActivity.CoverItem> loaded = items;
            TaskRunner.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity.adapter.setItems(loaded);
                }
            });
        }

        // Posted unconditionally; CoverLoadedTask skips its work when there is no adapter.
        TaskRunner.getMainHandler().post(new CoverLoadedTask(this));
    }
}
