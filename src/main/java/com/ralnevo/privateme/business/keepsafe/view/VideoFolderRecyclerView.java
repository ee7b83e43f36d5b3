/*
 * Lists the device's video folders in a vertical list, reusing FloderRecyclerView's
 * FolderViewHolder and the folder_item layout. setDataList replaces the rows. The click listener
 * is stored on the adapter, and each bound row gets its own VideoFolderClickListener built from
 * the adapter and that row's position.
 */
package com.ralnevo.privateme.business.keepsafe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.keepsafe.model.LocalVideoAlbum;
import com.ralnevo.privateme.business.privateimage.FloderRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the device's video folders to import from: each row shows the folder's cover, name and
 * count; a tap is passed on with the row's position.
 */
public class VideoFolderRecyclerView extends RecyclerView {
    /**
     * Owns the folder list and the click listener; the view itself keeps neither.
     */
    final VideoFolderAdapter adapter;

    public VideoFolderRecyclerView(Context context) {
        this(context, null);
    }

    public VideoFolderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new VideoFolderAdapter();
        setAdapter(adapter);
    }

    public void setOnItemClickListener(SelectMediaRecyclerView.OnMediaClickListener listener) {
        // The listener is stored on the adapter, which hands itself to each row's click listener.
        adapter.listener = listener;
    }

    public void setDataList(List<LocalVideoAlbum> list) {
        adapter.albums.clear();
        // list must not be null: addAll on null throws NullPointerException, and by then the old
        // rows have already been cleared.
        adapter.albums.addAll(list);
        adapter.notifyDataSetChanged();
    }

    static final class VideoFolderAdapter extends RecyclerView.Adapter<FloderRecyclerView.FolderViewHolder> {
        final List<LocalVideoAlbum> albums = new ArrayList<LocalVideoAlbum>();
        /**
         * Uses the picker grid's click interface, so a tap passes only the row position, not the
         * album.
         */
        SelectMediaRecyclerView.OnMediaClickListener listener;

        @Override
        public int getItemCount() {
            return albums.size();
        }

        @Override
        public FloderRecyclerView.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FloderRecyclerView.FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FloderRecyclerView.FolderViewHolder holder, int position) {
            LocalVideoAlbum album = albums.get(position);
            holder.name.setText(album.bucketName);
            holder.count.setText(String.valueOf(album.itemCount));
            // The placeholder stays when the album has no cover URI or the image loader is not
            // initialised yet.
            holder.cover.setImageResource(R.mipmap.ic_album_empty);
            String coverUri = album.getCoverUri();
            if (coverUri != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(coverUri, holder.cover);
            }
            // A new listener is built on every bind so it carries this row's current position.
            holder.itemView.setOnClickListener(new VideoFolderClickListener(this, position));
        }
    }
}
