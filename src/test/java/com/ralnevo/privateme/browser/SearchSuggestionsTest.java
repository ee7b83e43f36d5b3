/*
 * Checks the browser's search suggestions: text is typed into the search box and the bridge is fed
 * the page's answer as a JSON array of strings. The rows must be listed, and clicking one opens a
 * Google search for it. A second test closes the search just before the answer arrives from
 * another thread. It checks that the list is gone and no fragment is left on the back stack.
 */
package com.ralnevo.privateme.browser;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.component.BrowserDetailsActivity;
import com.ralnevo.privateme.browser.component.BrowserHomeActivity;
import com.ralnevo.privateme.browser.jsbridge.SearchJsBridge;
import com.ralnevo.privateme.browser.ui.SearchResultListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Robolectric's web view runs no script: the search page's answer is handed to its bridge here,
 * as the page's parse() does.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

    @Test
    public void theSearchPagesSuggestionsAreListedAndOneIsSearched() throws Exception {
        final BrowserHomeActivity home = Robolectric.buildActivity(BrowserHomeActivity.class).setup().get();
        try (InputStream page = home.getAssets().open("search/index.html")) {
            String script = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The page must still define the two script functions whose work this test does by
            // hand.
            assertTrue(script.contains("function query(src, q)") && script.contains("function parse(src, body)"));
        }
        home.findViewById(R.id.home_search_et_i).performClick();
        // 500 ms of looper time lets the search view open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditText box = home.findViewById(R.id.bs_search_et);
        box.setText("privacy");

        // The JSON array holds two suggestions, so two rows are expected.
        new SearchJsBridge().onQueryComplete("[\"privacy tools\",\"privacy badger\"]");
        final SearchResultListView list = home.findViewById(R.id.bs_result_lv);
        idleUntil(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("privacy tools", ((TextView) first.findViewById(R.id.tv_item_search_url)).getText().toString());

        first.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The suggestion is form-encoded into the query, its space becoming +.
        assertEquals("https://www.google.com/search?q=privacy+tools", opened.getStringExtra("key_url"));
    }

    @Test
    public void leavingTheSearchAsItsSuggestionsArriveClosesItWithoutACrash() throws Exception {
        BrowserHomeActivity home = Robolectric.buildActivity(BrowserHomeActivity.class).setup().get();
        home.findViewById(R.id.home_search_et_i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) home.findViewById(R.id.bs_search_et)).setText("privacy");

        home.findViewById(R.id.bs_back_iv).performClick();
        // Idling 199 ms and then one more task stops short of the list's removal, as the next
        // check confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull(home.findViewById(R.id.bs_result_lv));
        // The answer comes from a thread other than the main one, as calls into a web view's
        // script bridge do.
        Thread bridge = new Thread(() -> new SearchJsBridge().onQueryComplete("[\"privacy tools\"]"));
        bridge.start();
        bridge.join();
        // A full second lets the close and the late answer both run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The list is gone, no back-stack entry is left, and no exception has been thrown.
        assertNull(home.findViewById(R.id.bs_result_lv));
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }
}
