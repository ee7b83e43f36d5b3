/*
 * Click handler for the star icon on a collection row. It updates the icon at once, flips the
 * item's favorite flag, and leaves saving or deleting to FavoriteToggleTask on a background
 * thread.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.business.TaskRunner;

final class FavoriteClickListener implements View.OnClickListener {
    final CollectionActivity.CollectionAdapter adapter;
    final BookmarkItem item;
    final CollectionActivity.CollectionViewHolder holder;

    FavoriteClickListener(CollectionActivity.CollectionAdapter collectionAdapter, BookmarkItem bookmarkItem, CollectionActivity.CollectionViewHolder collectionViewHolder) {
        this.adapter = collectionAdapter;
        this.item = bookmarkItem;
        this.holder = collectionViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The icon is chosen from the old flag: a favorite item gets the plain add icon and a
        // non-favorite gets the success icon, which matches the flag after it flips.
        if (this.item.favorite) {
            this.holder.favIcon.setImageResource(R.mipmap.br_ic_add_fav);
        } else {
            this.holder.favIcon.setImageResource(R.mipmap.br_ic_add_fav_succ);
        }
        // The flag must flip before the task is scheduled, because the task reads it to choose
        // between saving and deleting.
        this.item.favorite = !this.item.favorite;
        TaskRunner.runInBackground(new FavoriteToggleTask(this));
    }
}
