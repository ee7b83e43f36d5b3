/*
 * Click handler for the copy view in the selection menu: it runs a script in the page that reads
 * the current selection and hands it to the ResultOfTextSelection bridge with tag 1, then ends the
 * action mode.
 */
package com.ralnevo.privateme.browser;

import android.os.Build;
import android.view.ActionMode;
import android.view.View;

final class CopyClickListener implements View.OnClickListener {
    final TextSelectionHelper owner;
    final ActionMode mode;

    CopyClickListener(final TextSelectionHelper helper, ActionMode am) {
        owner = helper;
        mode = am;
    }

    @Override
    public final void onClick(final View v) {

        // The script tries three selection APIs in turn; tag 1 makes JsBridge.setText copy the
        // text to the clipboard.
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
        // Clearing owner.actionMode after finish() keeps the helper from holding a mode that has
        // ended.
        mode.finish();
        owner.actionMode = null;
    }
}
