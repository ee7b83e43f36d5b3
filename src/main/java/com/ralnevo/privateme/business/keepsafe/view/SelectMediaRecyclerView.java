/*
 * Shows LocalMedia items in a three-column grid and keeps a separate list of the selected ones.
 * setDataList replaces the items and clears the selection. toggleSelection flips one item in or
 * out of the selection and redraws only that cell. Binding shows a placeholder and then the
 * thumbnail, a video mark on non-images, and a check mark on selected items. Images and videos get
 * different click and long-click listeners.
 */
package com.ralnevo.privateme.business.keepsafe.view;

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
import com.ralnevo.privateme.business.keepsafe.model.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid of a device folder's photos or videos. A tap is passed on to the
 * OnMediaClickListener, which toggles the item with {@link #toggleSelection(int)}; selected items
 * show a check mark.
 */
public class SelectMediaRecyclerView extends RecyclerView {

    public interface OnMediaClickListener {
        void onItemClick(int position);
    }

    final List<LocalMedia> mDataList = new ArrayList<LocalMedia>();
    /**
     * Membership is decided by LocalMedia equality through contains and remove; getSelectedList
     * hands out this live list.
     */
    final List<LocalMedia> mSelectedList = new ArrayList<LocalMedia>();
    OnMediaClickListener mOnItemClickListener;
    /**
     * The adapter reads both lists through its reference back to this view rather than keeping its
     * own copies.
     */
    final MediaAdapter mAdapter;

    public SelectMediaRecyclerView(Context context) {
        this(context, null);
    }

    public SelectMediaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new MediaAdapter(this);
        setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnMediaClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A new list clears the selection.
     */
    public void setDataList(List<LocalMedia> list) {
        mDataList.clear();
        // The selection is cleared together with the data, so items from the old list never stay
        // selected once they are no longer shown.
        mSelectedList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    public List<LocalMedia> getSelectedList() {
        return mSelectedList;
    }

    public void toggleSelection(int position) {
        // position must be within mDataList, or get throws. remove returns false when the item is
        // absent, so the first tap adds it and a second tap removes it.
        LocalMedia media = mDataList.get(position);
        if (!mSelectedList.remove(media)) {
            mSelectedList.add(media);
        }
        // Only this cell is rebound, which redraws its check mark without refreshing the whole
        // grid.
        mAdapter.notifyItemChanged(position);
    }

    static final class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {
        final SelectMediaRecyclerView recyclerView;

        MediaAdapter(SelectMediaRecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemCount() {
            return recyclerView.mDataList.size();
        }

        @Override
        public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_media_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MediaHolder holder, int position) {
            LocalMedia media = recyclerView.mDataList.get(position);
            // The placeholder is set before loading, so a recycled cell does not show the previous
            // item's thumbnail.
            holder.image.setImageResource(R.mipmap.ic_album_empty);
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(media.getUri(), holder.image);
            }
            holder.videoMark.setVisibility(media.isImage() ? View.GONE : View.VISIBLE);
            // INVISIBLE rather than GONE, so the check mark keeps its space in the cell.
            holder.checkMark.setVisibility(recyclerView.mSelectedList.contains(media) ? View.VISIBLE : View.INVISIBLE);
            // Images and videos get different click and long-click listener classes; each receives
            // the adapter and this position.
            if (media.isImage()) {
                holder.itemView.setOnClickListener(new MediaItemClickListener(this, position));
                holder.itemView.setOnLongClickListener(new MediaItemLongClickListener(this, position));
            } else {
                holder.itemView.setOnClickListener(new VideoItemClickListener(this, position));
                holder.itemView.setOnLongClickListener(new VideoItemLongClickListener(this, position));
            }
        }
    }

    static final class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View checkMark;
        final View videoMark;

        MediaHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.album_media_iv);
            checkMark = itemView.findViewById(R.id.album_media_check);
            videoMark = itemView.findViewById(R.id.album_media_video);
        }
    }
}
