/*
 * Click handler for a menu item of the selection action mode that repeats what the item's action
 * views do. Whichever of copyView and searchView is non-null decides the action. Both paths inject
 * the same selection-reading script, passing tag 1 for copy or tag 2 for search, then finish the
 * mode and clear the helper's actionMode.
 */
package com.ralnevo.privateme.browser;

import android.os.Build;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final TextSelectionHelper owner;
    /**
     * Null when the item's action view has no copy view inside; the same holds for searchView.
     */
    final View copyView;
    final ActionMode mode;
    final View searchView;

    MenuItemClickListener(final TextSelectionHelper helper, View v, final ActionMode m, View v2) {
        owner = helper;
        copyView = v;
        mode = m;
        searchView = v2;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Copy is checked first, so an item whose action view holds both views only copies.
        if (copyView != null) {
            String s = "(function getSelectedText() {"
                    + "var txt;"
                    + "if (window.getSelection) {" // Browers
                    + "txt = window.getSelection().toString();"
                    + "} else if (window.document.getSelection) {" // Older
                    + "txt = window.document.getSelection().toString();"
                    + "} else if (window.document.selection) {" // IE
                    + "txt = window.document.selection.createRange().text;"
                    + "}"
                    + "ResultOfTextSelection.setText(txt,"
                    + 1 + ");"
                    + "})()";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                owner.webView.evaluateJavascript("javascript:" + s, null);
            } else {
                owner.webView.loadUrl("javascript:" + s);
            }
            mode.finish();
            owner.actionMode = null;
        } else if (searchView != null) {
            // Tag 2 makes JsBridge.setText post a LoadUrlTask that loads the selected text.
            String s = "(function getSelectedText() {"
                    + "var txt;"
                    + "if (window.getSelection) {" // Browers
                    + "txt = window.getSelection().toString();"
                    + "} else if (window.document.getSelection) {" // Older
                    + "txt = window.document.getSelection().toString();"
                    + "} else if (window.document.selection) {" // IE
                    + "txt = window.document.selection.createRange().text;"
                    + "}"
                    + "ResultOfTextSelection.setText(txt,"
                    + 2 + ");"
                    + "})()";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                owner.webView.evaluateJavascript("javascript:" + s, null);
            } else {
                owner.webView.loadUrl("javascript:" + s);
            }
            mode.finish();
            owner.actionMode = null;
        }
        // Returns true even when both views are null, so the click is consumed with nothing done.
        return true;
    }
}
