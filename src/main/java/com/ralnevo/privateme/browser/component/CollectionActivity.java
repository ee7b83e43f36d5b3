/*
 * Shows the saved pages in a vertical RecyclerView whose adapter binds straight from the
 * activity's items list. That list is refreshed through a background load task, started from
 * onCreate and from reload. The fields are package-visible so the nested adapter, which reads
 * items directly, can reach them. The clear button asks for confirmation first and hands the
 * actual clearing to a dialog listener.
 */
package com.ralnevo.privateme.browser.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表: the pages saved in the webpage_collection table. A tap opens the page, the star takes
 * it out of (or back into) the collection, and the clear button empties the collection.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter's backing list; getItemCount and onBindViewHolder read it directly, so it must
     * hold the rows currently shown.
     */
    final List<BookmarkItem> items = new ArrayList<>();
    View emptyView;
    CollectionAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionActivity.class);
        // NEW_TASK lets a caller start this activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_collection);
        findViewById(R.id.bc_close_iv).setOnClickListener(new CollectionCloseListener(this));
        findViewById(R.id.bc_clear_iv).setOnClickListener(this);
        emptyView = findViewById(R.id.bc_empty_tv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bc_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CollectionAdapter(this);
        recyclerView.setAdapter(adapter);
        reload();
    }

    /**
     * 清空收藏, after the user agrees.
     */
    @Override
    public void onClick(View view) {
        // With nothing saved, the dialog is skipped.
        if (items.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.browser_clear_collection_tip)
                .setPositiveButton(android.R.string.ok, new CollectionClearDialogListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Reads the collection again off the UI thread; CollectionUpdateTask shows it.
     */
    final void reload() {
        // Called at the end of onCreate, after the adapter is attached.
        TaskRunner.runInBackground(new CollectionLoadTask(this));
    }

    static final class CollectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView url;
        final ImageView favIcon;

        CollectionViewHolder(View view) {
            super(view);
            // The row's views are looked up once per holder, not on every bind.
            title = (TextView) view.findViewById(R.id.bci_title_tv);
            url = (TextView) view.findViewById(R.id.bci_url_tv);
            favIcon = (ImageView) view.findViewById(R.id.bci_fav_iv);
        }
    }

    static final class CollectionAdapter extends RecyclerView.Adapter<CollectionViewHolder> {
        final CollectionActivity activity;

        CollectionAdapter(CollectionActivity activity) {
            this.activity = activity;
        }

        @Override
        public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.br_item_collection, parent, false);
            return new CollectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CollectionViewHolder holder, int position) {
            BookmarkItem item = activity.items.get(position);
            // A page saved with a null or empty title shows the host of its url instead.
            holder.title.setText(TextUtils.isEmpty(item.title) ? UrlHelper.getHost(item.url) : item.title);
            holder.url.setText(item.url);
            // The star follows the item's own favorite flag, so a row taken out of the collection
            // but still listed shows the empty star.
            holder.favIcon.setImageResource(item.favorite ? R.mipmap.br_ic_add_fav_succ : R.mipmap.br_ic_add_fav);
            // New listeners are made on each bind and hold this position's item and holder, so a
            // recycled holder does not act on the row it showed before.
            holder.favIcon.setOnClickListener(new FavoriteClickListener(this, item, holder));
            holder.itemView.setOnClickListener(new FavoriteOpenListener(this, item));
        }

        @Override
        public int getItemCount() {
            return activity.items.size();
        }
    }
}
