/*
 * Dialog button handler that opens CalcChangeThemeActivity from the stored activity, for any
 * button pressed.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralnevo.privateme.business.hideaway.theme.CalcChangeThemeActivity;

final class ThemeChangeClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;
    final String pkg;

    ThemeChangeClickListener(HomeTabActivity activity, String pkg) {
        this.activity = activity;
        this.pkg = pkg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, CalcChangeThemeActivity.class);
        // The package name given at construction goes in unchanged as the from_pkg extra, even
        // when it is null.
        intent.putExtra("from_pkg", pkg);
        activity.startActivity(intent);
    }
}
