/*
 * Checks bookmarking from a browser page's star button and from the bookmark list: adding and
 * removing on the same page, toggling a listed row's star back and forth, and listing newest
 * first. Each tap starts work that finishes in the background, so the tests wait with idleUntil
 * for its effects before acting again. Those effects are a field on the activity or item, a row in
 * BrowserManager, or children in the RecyclerView. openCollection follows the bottom bar's button
 * into a fresh CollectionActivity, so each list is built from what is stored at that moment.
 */
package com.ralnevo.privateme.browser.component;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.BookmarkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    private static final String PAGE = "https://news.example/privacy";

    @Test
    public void aPageBookmarkedAndRemovedOnTheSamePageLeavesNoBookmark() throws Exception {
        BrowserDetailsActivity details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                new Intent().putExtra("key_url", PAGE)).setup().get();
        View star = details.findViewById(R.id.bbd_fav_btn);

        // The first tap adds the bookmark. Its toast is checked at once, so the toast shows before
        // the background save finishes.
        star.performClick();
        assertEquals(details.getString(R.string.colletion_success), ShadowToast.getTextOfLatestToast());
        // The add task ends by keeping the saved item; the next tap reads it.
        idleUntil(() -> details.favorite != null && details.favorite.id > 0);
        RecyclerView list = openCollection(details).findViewById(R.id.bc_recycler_view);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(PAGE, ((TextView) list.getChildAt(0).findViewById(R.id.bci_url_tv)).getText().toString());

        star.performClick();
        assertEquals(details.getString(R.string.cancel_colletion_success), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> details.favorite == null);
        // findVisitByUrl returning null shows the stored row is gone, not only the activity's
        // field.
        assertTrue(BrowserManager.getInstance().findVisitByUrl(PAGE) == null);
        RecyclerView after = openCollection(details).findViewById(R.id.bc_recycler_view);
        // The empty-state text sits in the list's parent and turns visible once loading finds no
        // bookmarks; waiting for it keeps the zero-children check from passing before the list has
        // loaded.
        idleUntil(() -> ((View) after.getParent()).findViewById(R.id.bc_empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, after.getChildCount());
    }

    @Test
    public void aBookmarkUnstarredInTheListCanBeStarredBack() throws Exception {
        BrowserDetailsActivity details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                new Intent().putExtra("key_url", PAGE)).setup().get();
        details.findViewById(R.id.bbd_fav_btn).performClick();
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) != null);
        CollectionActivity collection = openCollection(details);
        RecyclerView list = collection.findViewById(R.id.bc_recycler_view);
        idleUntil(() -> list.getChildCount() == 1);
        View star = list.getChildAt(0).findViewById(R.id.bci_fav_iv);
        // Keeps the list's own model object, whose id the waits below watch change.
        BookmarkItem item = collection.items.get(0);

        // Each tap's task ends by setting the listed item's id: 0 once its row is deleted, the new
        // row's id once it is saved. The next tap waits for that, not only for the row.
        star.performClick();
        // The three taps alternate remove, add and remove, so item.id goes 0, then a new positive
        // id, then 0 again.
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) == null && item.id == 0);
        star.performClick();
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) != null && item.id > 0);
        star.performClick();
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) == null && item.id == 0);
    }

    @Test
    public void pagesBookmarkedInTurnAreListedNewestFirst() throws Exception {
        // Bookmarked in this order, so the list is expected to show them reversed.
        String[] pages = {PAGE, "https://news.example/vault", "https://news.example/lock"};
        BrowserDetailsActivity details = null;
        for (final String page : pages) {
            details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                    new Intent().putExtra("key_url", page)).setup().get();
            details.findViewById(R.id.bbd_fav_btn).performClick();
            idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(page) != null);
            // Moving the clock a second between saves gives each bookmark a later time than the
            // one before, which the newest-first check depends on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // details is the last page's activity, the one for ".../lock", and any page's bottom bar
        // opens the same list.
        RecyclerView list = openCollection(details).findViewById(R.id.bc_recycler_view);
        idleUntil(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Row i should show pages[2 - i]: row 0 is ".../lock", row 1 ".../vault", row 2 the
            // first page.
            assertEquals(pages[2 - i], ((TextView) list.getChildAt(i).findViewById(R.id.bci_url_tv)).getText().toString());
        }
    }

    /** The bottom bar's bookmarks button; the bookmark list it opens. */
    private static CollectionActivity openCollection(Activity details) {
        // The click only queues an Intent, so the test reads it from the shadow, checks its target
        // and builds the list activity from it.
        details.findViewById(R.id.bbt_collection_iv).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
    }
}
