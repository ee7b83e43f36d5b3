/*
 * Replaces a TWebView's text-selection action mode with the app's own copy and search menu. The
 * constructor registers a JsBridge under the name ResultOfTextSelection and installs a
 * WebViewActionModeStarter, which starts an ActionModeCallback whenever the web view asks for an
 * action mode. Menu clicks, whether handled here or by the listener classes, inject a script that
 * reads the page selection and calls setText back with tag 1 to copy it or tag 2 to load it. The
 * webView, actionMode and callback fields are shared with those listeners and with the starter.
 */
package com.ralnevo.privateme.browser;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.explorer.TWebView;
import com.ralnevo.privateme.browser.text.UrlHelper;

/**
 * this class is to handle the textview click event. it will show a view to operate(include copy,search)
 * the text
 *
 */
public final class TextSelectionHelper {

    private JsBridge jsBridge;
    private Activity activity;

    /**
     * Package-private so the click listeners and the starter can run scripts on it.
     */
    TWebView webView;

    /**
     * Original selection callback kept by WebViewActionModeStarter, or null; used only to forward
     * onDestroyActionMode.
     */
    ActionMode.Callback callback;
    /**
     * Mode currently shown, or null once it has been destroyed or finished by a listener.
     */
    ActionMode actionMode;

    /**
     * get the textview selection helper
     *
     * @param act the activity
     */
    public static TextSelectionHelper create(final Activity act, TWebView web) {
        return new TextSelectionHelper(act, web);
    }

    /**
     * add the script to do something if web use
     *
     * @param act the activity which context use
     */
    private TextSelectionHelper(final Activity act, final TWebView web) {
        webView = web;
        activity = act;
        jsBridge = new JsBridge(act);
        // The name must match the ResultOfTextSelection calls in the injected scripts.
        webView.addJavascriptInterface(jsBridge, "ResultOfTextSelection");
        webView.setStartActionModeListener(new WebViewActionModeStarter(this, webView));
    }

    /**
     * the bridge class for WebView
     */
    final class JsBridge {
        /**
         * The activity given to the helper, used for the clipboard and the toast.
         */
        Context context;
        // lets tasks outside this class reach the owning helper
        final TextSelectionHelper outer = TextSelectionHelper.this;

        /**
         * The annotation keeps setText callable from page script on API 17 and later; such calls
         * arrive on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void setText(String txt, int tag) {
            // Tags other than 1 and 2 are ignored.
            if (tag == 1) {
                UrlHelper.copyText(context, txt);
                Toast.makeText(context, R.string.browser_copy_text_succedd, Toast.LENGTH_SHORT).show();
            } else if (tag == 2) {
                // Posting to the web view's handler moves the load onto the UI thread, 20 ms
                // later.
                webView.getHandler().postDelayed(new LoadUrlTask(this, txt), 20);
            }
        }

        JsBridge(Context context) {
            this.context = context;
        }
    }

    /**
     * override the actionmode callback so that we can handle the event
     */
    final class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.br_menu_browser_actionmode, menu);
            int menuCount = menu.size();
            for (int i = 0; i < menuCount; i++) {
                MenuItem menuItem = menu.getItem(i);
                // Every item in the menu resource needs an action view, since it is used here
                // without a null check.
                View actionView = menuItem.getActionView();
                View action1View = actionView.findViewById(R.id.browser_menu_item_copy);
                View action2View = actionView.findViewById(R.id.browser_menu_item_search);
                if (action1View != null) {
                    action1View.setOnClickListener(new CopyClickListener(TextSelectionHelper.this, mode));
                }
                if (action2View != null) {
                    action2View.setOnClickListener(new SearchClickListener(TextSelectionHelper.this, mode));
                }
                // Each item gets both the view listeners and a menu item listener, so a click on
                // either path runs the same copy or search.
                menuItem.setOnMenuItemClickListener(new MenuItemClickListener(TextSelectionHelper.this, action1View, mode, action2View));
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = true;
            // Reached only for items clicked through the framework; unknown ids finish the mode
            // and return false.
            switch (item.getItemId()) {
                case R.id.browser_menu_copy: {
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
                        webView.evaluateJavascript("javascript:" + s, null);
                    } else {
                        webView.loadUrl("javascript:" + s);
                    }
                    // actionMode is not cleared here because onDestroyActionMode clears it.
                    mode.finish();
                    break;
                }
                case R.id.browser_menu_search: {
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
                        webView.evaluateJavascript("javascript:" + s, null);
                    } else {
                        webView.loadUrl("javascript:" + s);
                    }
                    mode.finish();
                    break;

                }
                default:
                    result = false;
                    mode.finish();
                    break;
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            webView.clearFocus();
            webView.requestFocus();
            // Forwards the end of the mode to the original callback, which the starter keeps only
            // before KitKat.
            if (callback != null) {
                callback.onDestroyActionMode(mode);
            }
            actionMode = null;
            webView.postInvalidate();
        }
    }
}
