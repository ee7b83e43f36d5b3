package com.ralnevo.privateme.browser;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.component.BrowserDetailsActivity;
import com.ralnevo.privateme.browser.component.CollectionActivity;
import com.ralnevo.privateme.browser.data.BrowserManager;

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

        star.performClick();
        assertEquals(details.getString(R.string.colletion_success), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) != null);
        RecyclerView list = openCollection(details);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(PAGE, ((TextView) list.getChildAt(0).findViewById(R.id.bci_url_tv)).getText().toString());

        star.performClick();
        assertEquals(details.getString(R.string.cancel_colletion_success), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) == null);
        RecyclerView after = openCollection(details);
        idleUntil(() -> ((View) after.getParent()).findViewById(R.id.bc_empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, after.getChildCount());
    }

    @Test
    public void aBookmarkUnstarredInTheListCanBeStarredBack() throws Exception {
        BrowserDetailsActivity details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                new Intent().putExtra("key_url", PAGE)).setup().get();
        details.findViewById(R.id.bbd_fav_btn).performClick();
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) != null);
        RecyclerView list = openCollection(details);
        idleUntil(() -> list.getChildCount() == 1);
        View star = list.getChildAt(0).findViewById(R.id.bci_fav_iv);

        star.performClick();
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) == null);
        star.performClick();
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) != null);
        star.performClick();
        idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(PAGE) == null);
    }

    @Test
    public void pagesBookmarkedInTurnAreListedNewestFirst() throws Exception {
        String[] pages = {PAGE, "https://news.example/vault", "https://news.example/lock"};
        BrowserDetailsActivity details = null;
        for (final String page : pages) {
            details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                    new Intent().putExtra("key_url", page)).setup().get();
            details.findViewById(R.id.bbd_fav_btn).performClick();
            idleUntil(() -> BrowserManager.getInstance().findVisitByUrl(page) != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        RecyclerView list = openCollection(details);
        idleUntil(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(pages[2 - i], ((TextView) list.getChildAt(i).findViewById(R.id.bci_url_tv)).getText().toString());
        }
    }

    /** The bottom bar's bookmarks button; the list as it shows. */
    private static RecyclerView openCollection(Activity details) {
        details.findViewById(R.id.bbt_collection_iv).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        Activity collection = Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
        return collection.findViewById(R.id.bc_recycler_view);
    }
}
