/*
 * Opens the navigation drawer as a hint, at most once per helper instance and at most three times
 * in total. The total is persisted in DataManager under key_show_slide_count, and a Toast
 * accompanies each automatic opening. resetTip re-arms the per-instance flag but leaves the stored
 * count alone.
 */
package com.ralnevo.privateme.business.home;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.local.DataManager;

public final class DrawerTipHelper {
    private boolean tipShown;

    public final void resetTip() {
        this.tipShown = false;
    }

    public DrawerTipHelper() {
    }

    public final boolean tryShowDrawerTip(DrawerLayout drawerLayout) {
        boolean shown = true;
        int showCount = DataManager.getInstance().getInt("key_show_slide_count");
        // Example: stored count 2, drawer closed, tip not yet shown. The drawer opens and 3 is
        // stored, so every later call returns false.
        if ((!drawerLayout.isDrawerOpen(GravityCompat.START)) && (!this.tipShown) && (showCount < 3)) {
            drawerLayout.openDrawer(GravityCompat.START);
            this.tipShown = shown;
            DataManager.getInstance().putInt("key_show_slide_count", showCount + 1, new DataManager.DATA_FILES[0]);
            Toast.makeText(PrivateApp.getContext(),
                    R.string.h_auto_open_drawer,
                    Toast.LENGTH_SHORT).show();
            return shown;
        }
        return false;
    }

    public final boolean isTipShown() {
        return this.tipShown;
    }
}
