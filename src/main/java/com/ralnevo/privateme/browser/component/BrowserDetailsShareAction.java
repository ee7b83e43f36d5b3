/*
 * Share menu action. It sends a plain-text SEND intent whose text fills the menu_share_pattern
 * string with the search box text and a store address built from the app's package name.
 */
package com.ralnevo.privateme.browser.component;

import android.content.Intent;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;

final class BrowserDetailsShareAction extends MenuFragment.MenuAction {
    final BrowserDetailsActivity activity;

    BrowserDetailsShareAction(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onItemSelected() {
        String str = "http://play.google.com/store/apps/details?id=" + PrivateApp.getContext().getPackageName();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // NEW_TASK makes the receiving activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", this.activity.getString(R.string.menu_share_pattern, new Object[]{this.activity.searchBox.getText().toString(), str}));
        // startActivity throws when no app can handle the intent. The exception is printed and
        // ignored, so in that case sharing does nothing.
        try {
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
