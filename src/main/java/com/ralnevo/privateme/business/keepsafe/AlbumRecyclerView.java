/*
 * Shows one album's media in a three-column grid, followed by one empty footer row. The view owns
 * both the media list and the selection list, and the nested adapter reads them directly instead
 * of keeping copies. setDataList and setSelectionMode each end with notifyDataSetChanged, so every
 * cell is rebound after any change. On each bind, fresh click and long-click listeners are
 * attached that carry the cell's media and position. The host receives those events through
 * OnPhotoClickListener.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of one album's media. A long press starts selection mode holding the pressed item;
 * in selection mode a tap toggles an item. Taps and long presses are passed on to the
 * OnPhotoClickListener. The last row is an empty footer, so the add button never covers a cell.
 */
public class AlbumRecyclerView extends RecyclerView {

    /**
     * onPhotoClick gets the adapter position, which equals the media's index in getDataList();
     * onPhotoLongClick gets no position.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(int position);

        void onPhotoLongClick();
    }

    /**
     * View types returned by getItemViewType: media for every index below the list size, footer
     * for the single position after it.
     */
    static final int TYPE_MEDIA = 1;
    static final int TYPE_FOOTER = 2;

    final List<SecretMedia> mDataList = new ArrayList<SecretMedia>();
    /**
     * Always a subset of mDataList: setDataList trims it with retainAll, which matches entries by
     * SecretMedia.equals.
     */
    final List<SecretMedia> mSelectedList = new ArrayList<SecretMedia>();
    boolean mInSelectionMode;
    OnPhotoClickListener mOnItemClickListener;
    final AlbumAdapter mAdapter;

    public AlbumRecyclerView(Context context) {
        this(context, null);
    }

    public AlbumRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three columns. The span lookup is given this view and the manager so it can tell footer
        // and media positions apart.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new AlbumSpanSizeLookup(this, manager));
        setLayoutManager(manager);
        mAdapter = new AlbumAdapter(this);
        setAdapter(mAdapter);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A null list leaves an empty grid that shows only the footer. Selections missing from the new
     * list are dropped: if A and B are selected and the new list is A, C, the selection becomes A.
     */
    public void setDataList(List<SecretMedia> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        mSelectedList.retainAll(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it does not trigger a
     * notify.
     */
    public List<SecretMedia> getDataList() {
        return mDataList;
    }

    /**
     * Also live: setSelectionMode(false) clears this same list, which is why callers copy it
     * before working on it off the UI thread.
     */
    public List<SecretMedia> getSelectedList() {
        return mSelectedList;
    }

    public boolean isInSelectionMode() {
        return mInSelectionMode;
    }

    /**
     * Leaving selection mode clears the selection.
     */
    public void setSelectionMode(boolean selectionMode) {
        // The notify is needed so every cell redraws its check mark for the new mode.
        mInSelectionMode = selectionMode;
        if (!selectionMode) {
            mSelectedList.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An entry of a media list: a media item (type 0), or a row of the given type without media,
     * such as a list's footer.
     */
    public static final class AlbumItem {
        public final SecretMedia media;
        public final int type;

        public AlbumItem(SecretMedia media) {
            this.media = media;
            this.type = 0;
        }

        public AlbumItem(int type) {
            this.media = null;
            this.type = type;
        }
    }

    static final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final AlbumRecyclerView recyclerView;

        AlbumAdapter(AlbumRecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemViewType(int position) {
            // With 5 media, positions 0 to 4 are media and position 5 is the footer.
            return position < recyclerView.mDataList.size() ? TYPE_MEDIA : TYPE_FOOTER;
        }

        @Override
        public int getItemCount() {
            // The extra one is the footer, so the count is 1 even when the list is empty.
            return recyclerView.mDataList.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The footer is a bare full-width View whose height comes from a dimension
                // resource, leaving room under the last row.
                View footer = new View(parent.getContext());
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getResources().getDimensionPixelSize(R.dimen.album_footer_height)));
                return new FooterHolder(footer);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_media_item, parent, false);
            return new AlbumItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders have nothing to bind, and the footer position equals
            // mDataList.size(), so reading the list at that position would throw.
            if (!(holder instanceof AlbumItemHolder)) {
                return;
            }
            AlbumItemHolder h = (AlbumItemHolder) holder;
            SecretMedia media = recyclerView.mDataList.get(position);
            // The placeholder is set first so a recycled cell never shows the previous media while
            // loading. If ImageLoader is not initialised, the placeholder stays.
            h.image.setImageResource(R.mipmap.ic_album_empty);
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(media.getUri(), h.image);
            }
            h.videoMark.setVisibility(media.isImage() ? View.GONE : View.VISIBLE);
            // INVISIBLE rather than GONE keeps the cell's layout unchanged when the mark toggles.
            h.checkMark.setVisibility(recyclerView.mInSelectionMode && recyclerView.mSelectedList.contains(media)
                    ? View.VISIBLE : View.INVISIBLE);
            // The position is captured at bind time. It stays correct because every data change
            // here goes through notifyDataSetChanged, which rebinds all cells.
            h.itemView.setOnClickListener(new AlbumItemClickListener(this, media, h, position));
            h.itemView.setOnLongClickListener(new AlbumItemLongClickListener(this, media, position));
        }
    }

    static final class AlbumItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View checkMark;
        final View videoMark;

        AlbumItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.album_media_iv);
            checkMark = itemView.findViewById(R.id.album_media_check);
            videoMark = itemView.findViewById(R.id.album_media_video);
        }
    }

    static final class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
