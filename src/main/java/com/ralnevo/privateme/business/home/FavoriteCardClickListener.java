/*
 * Click handler for a favorite card on the home list. It opens the bookmark's url through
 * UrlHelper and then logs a favorite_cli event in the home category.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.sdk.Analytics;

final class FavoriteCardClickListener implements View.OnClickListener {
    final HomeAdapter presenter;
    final BookmarkItem favorite;

    FavoriteCardClickListener(HomeAdapter presenter, BookmarkItem favorite) {
        this.presenter = presenter;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        // The target is the url of the BookmarkItem captured when the card was bound, not anything
        // read from the clicked view.
        UrlHelper.openUrl(PrivateApp.getContext(), this.favorite.url);
        Analytics.trackEvent(PrivateApp.getContext(), "home", "favorite_cli");
    }
}
