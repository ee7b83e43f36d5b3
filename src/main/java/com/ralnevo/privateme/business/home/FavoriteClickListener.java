/*
 * Opens a favorite bookmark's url with the application context when its view is clicked, then
 * records the click as favorite_cli in the home analytics category.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.sdk.Analytics;

final class FavoriteClickListener implements View.OnClickListener {
    final HomeAdapter presenter;
    final BookmarkItem favorite;

    FavoriteClickListener(HomeAdapter presenter, BookmarkItem favorite) {
        this.presenter = presenter;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        // The url is read from the bookmark passed at construction, so the binding decides where
        // the click goes.
        UrlHelper.openUrl(PrivateApp.getContext(), this.favorite.url);
        Analytics.trackEvent(PrivateApp.getContext(), "home", "favorite_cli");
    }
}
