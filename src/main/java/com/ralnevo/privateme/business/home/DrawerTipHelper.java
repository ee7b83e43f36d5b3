package com.ralnevo.privateme.business.home;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.local.DataManager;

/**
 * Opens the drawer by itself as a hint at most three times in total, and at most once per helper
 * until resetTip.
 */
public final class DrawerTipHelper {
    private boolean tipShown;

    public final void resetTip() {
        this.tipShown = false;
    }

    public DrawerTipHelper() {
    }

    public final boolean tryShowDrawerTip(DrawerLayout paramDrawerLayout) {
        boolean shown = true;
        // Persisted count of automatic openings; the hint stops once it reaches 3.
        int j = DataManager.getInstance().getInt("key_show_slide_count");
        // A drawer that is already open does not count as a showing.
        if ((!paramDrawerLayout.isDrawerOpen(GravityCompat.START)) && (!this.tipShown) && (j < 3)) {
            paramDrawerLayout.openDrawer(GravityCompat.START);
            this.tipShown = shown;
            DataManager localDataManager = DataManager.getInstance();
            int k = j + 1;
            localDataManager.putInt("key_show_slide_count", k, new DataManager.DATA_FILES[0]);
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
