/*
 * Shows the vault's albums in a two-column grid, with an optional banner view that fills a full
 * row at position 0. When the banner is present, every album row is shifted down by one. setAlbums
 * and setBannerView replace state and redraw the whole adapter. Cell taps and operation-button
 * taps both go to a single OnOperationClickListener, and they are ignored while none is set.
 * Albums named __album_main__ and __album_trash__ show localized titles and no operation button.
 */
package com.ralnevo.privateme.business.keepsafe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * The vault's album grid: an optional banner row on top, then one cell per album with its cover,
 * name, item count and an operation button. A cell click opens the album; the operation button
 * opens the album's rename/delete menu. The main and trash albums have no operation button.
 */
public class HomeRecyclerView extends RecyclerView {

    /**
     * One listener receives both callbacks; onOperationClick also gets the tapped operation view
     * as the anchor.
     */
    public interface OnOperationClickListener {
        void onAlbumClick(SecretAlbum album);

        void onOperationClick(View anchor, SecretAlbum album);
    }

    /**
     * View types returned by the adapter; TYPE_BANNER is used only at position 0, and only while
     * bannerView is set.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_ALBUM = 1;

    /**
     * Shared with the adapter; getAlbums returns this live list itself, so callers that change it
     * also change what the grid indexes.
     */
    final List<SecretAlbum> albums = new ArrayList<SecretAlbum>();
    /**
     * Null means no banner row; when set, the item count grows by one and album indexes shift by
     * one.
     */
    View bannerView;
    OnOperationClickListener operationClickListener;
    private final AlbumAdapter adapter = new AlbumAdapter();

    public HomeRecyclerView(Context context) {
        this(context, null);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a banner, position 0 gets both spans (a full row), while each album cell
                // takes one span, giving two albums per row.
                return adapter.getItemViewType(position) == TYPE_BANNER ? manager.getSpanCount() : 1;
            }
        });
        setLayoutManager(manager);
        setAdapter(adapter);
    }

    public void setOperationClickListener(OnOperationClickListener listener) {
        this.operationClickListener = listener;
    }

    public void setAlbums(List<SecretAlbum> list) {
        // A null list leaves the grid empty instead of failing.
        albums.clear();
        if (list != null) {
            albums.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public List<SecretAlbum> getAlbums() {
        return albums;
    }

    public void setBannerView(View view) {
        // The whole adapter is refreshed because adding or removing the banner shifts every album
        // position by one; passing null removes the row.
        bannerView = view;
        adapter.notifyDataSetChanged();
    }

    /**
     * Name shown for an album; the reserved main and trash albums show their own titles.
     */
    public static String getDisplayName(Context context, SecretAlbum album) {
        // Reserved album names are replaced by localized strings; any other name is shown exactly
        // as stored.
        if ("__album_main__".equals(album.albumName)) {
            return context.getString(R.string.album_main_name);
        } else if ("__album_trash__".equals(album.albumName)) {
            return context.getString(R.string.album_trash_name);
        }
        return album.albumName;
    }

    final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Without a banner, every position is an album, including position 0.
            return bannerView != null && position == 0 ? TYPE_BANNER : TYPE_ALBUM;
        }

        @Override
        public int getItemCount() {
            // For example, 5 albums plus a banner give 6 items; without the banner they give 5.
            return albums.size() + (bannerView != null ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_BANNER) {
                // The wrapper starts empty; the banner view is attached to it at bind time, so a
                // later setBannerView can swap it.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BannerHolder(frame);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_album_item, parent, false);
            return new AlbumHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BannerHolder) {
                FrameLayout frame = (FrameLayout) holder.itemView;
                // A view can have only one parent and addView throws if it already has one, so the
                // banner is detached from any earlier frame before being added here.
                frame.removeAllViews();
                if (bannerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                frame.addView(bannerView);
                return;
            }
            // Subtracts one for the banner row: with a banner, position 3 reads albums index 2;
            // without one, it reads index 3.
            final SecretAlbum album = albums.get(bannerView != null ? position - 1 : position);
            AlbumHolder h = (AlbumHolder) holder;
            h.name.setText(getDisplayName(getContext(), album));
            h.count.setText(String.valueOf(album.itemCount));
            // The placeholder is set first so a recycled cell never keeps the previous album's
            // cover while loading, or when this album has no cover.
            h.cover.setImageResource(R.mipmap.ic_album_empty);
            String coverUri = album.getCoverUri();
            if (coverUri != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(coverUri, h.cover);
            }
            // The main and trash albums hide the operation button, so they can never reach the
            // rename/delete menu.
            boolean reserved = "__album_main__".equals(album.albumName)
                    || "__album_trash__".equals(album.albumName);
            h.operation.setVisibility(reserved ? View.GONE : View.VISIBLE);
            // Listeners are rebuilt on every bind and capture this album, so a recycled holder
            // reports the album it currently shows.
            h.operation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationClickListener != null) {
                        operationClickListener.onOperationClick(v, album);
                    }
                }
            });
            h.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationClickListener != null) {
                        operationClickListener.onAlbumClick(album);
                    }
                }
            });
        }
    }

    static final class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the cell's subviews once per holder, so binding does not look them up again.
     */
    static final class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;
        final View operation;

        AlbumHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.album_cover_iv);
            name = (TextView) itemView.findViewById(R.id.album_name_tv);
            count = (TextView) itemView.findViewById(R.id.album_count_tv);
            operation = itemView.findViewById(R.id.album_operation_iv);
        }
    }
}
