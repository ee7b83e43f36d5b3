/*
 * Checks the browser page's text-selection menu under Robolectric: copying puts the selected text
 * on the clipboard, and searching loads the chosen engine's search URL. The test opens the details
 * activity on a URL, picks Bing, and starts an action mode on the web view. It then clicks a menu
 * item and checks that the JavaScript the web view evaluated carries a tag: 1 for copy, 2 for
 * search. selection() then does the page script's part by calling the registered bridge with the
 * text and the same tag. Idling the main looper lets the app act on that answer.
 */
package com.ralnevo.privateme.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.component.BrowserDetailsActivity;
import com.ralnevo.privateme.browser.explorer.TWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The Config line installs the shadow below for every WebView in this class, so the app's web view
 * has a handler to post to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextSelectionTest.UiHandlerWebView.class)
public class TextSelectionTest {

    /**
     * A device's web view hands out the UI thread's handler; Robolectric's has none.
     */
    @Implements(WebView.class)
    public static class UiHandlerWebView extends ShadowWebView {
        @Implementation
        protected Handler getHandler() {
            // A handler on the main looper means work the web view posts runs only when the test
            // idles that looper, as it does after each bridge call.
            return new Handler(Looper.getMainLooper());
        }
    }

    @Test
    public void selectedTextIsCopiedAndSearchedWithTheChosenEngine() throws Exception {
        // The "key_url" extra names the page to load, and setup() takes the activity through
        // create, start and resume before the test touches its views.
        BrowserDetailsActivity details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                new Intent().putExtra("key_url", "https://news.example/privacy")).setup().get();
        TWebView page = details.findViewById(R.id.brower_core);
        // the engine chosen on this page
        details.findViewById(R.id.bbd_search_engine_btn).performClick();
        // Opening the engine picker and tapping its Bing entry sets the engine whose URL the
        // search step checks at the end.
        details.findViewById(R.id.bfs_bing_fl).performClick();

        // a long press on text: the web view starts its selection action mode
        ActionMode mode = page.startActionMode(new NoCallback());
        // The mode must come from the web view for its menu to hold the app's copy and search
        // items. NoCallback only lets it be created.
        assertNotNull(mode);
        Menu menu = mode.getMenu();
        MenuItem copy = menu.findItem(R.id.browser_menu_copy);
        // The click goes to the view inside the item's action view, since that view, not the
        // MenuItem itself, carries the click handler.
        copy.getActionView().findViewById(R.id.browser_menu_item_copy).performClick();
        // Tag 1 in the injected script marks a copy request, and the bridge answer below must
        // carry the same tag for the app to treat it as a copy.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("ResultOfTextSelection.setText(txt,1)"));
        // the page's script answers with the selection
        selection(page, "privacy tools", 1);
        // Running the posted work writes the clipboard and shows the toast that the next two
        // assertions read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("privacy tools", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(details.getString(R.string.browser_copy_text_succedd), ShadowToast.getTextOfLatestToast());

        mode = page.startActionMode(new NoCallback());
        MenuItem search = mode.getMenu().findItem(R.id.browser_menu_search);
        search.getActionView().findViewById(R.id.browser_menu_item_search).performClick();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("ResultOfTextSelection.setText(txt,2)"));
        selection(page, "privacy tools", 2);
        // Advancing the clock 50 ms also runs delayed posts. The expected URL shows the text
        // "privacy tools" sent as q=privacy+tools, with the space encoded as a plus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("https://www.bing.com/search?q=privacy+tools", shadowOf(page).getLastLoadedUrl());
    }

    /** What the page's selection script does: hands the selected text to the app's bridge. */
    private static void selection(TWebView page, String text, int tag) throws Exception {
        // The bridge is looked up under the same name the injected script calls, so a renamed
        // interface fails here with the message below.
        Object bridge = shadowOf(page).getJavascriptInterface("ResultOfTextSelection");
        assertNotNull("no text selection bridge on the page", bridge);
        Method setText = bridge.getClass().getMethod("setText", String.class, int.class);
        // getMethod finds only public methods, but the bridge's class itself may not be public, so
        // access is opened before invoking.
        setText.setAccessible(true);
        setText.invoke(bridge, text, tag);
    }

    /**
     * Accepts creation and changes nothing else: onCreateActionMode returns true so the mode
     * exists, and the other callbacks leave the menu and clicks alone.
     */
    private static final class NoCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
