/*
 * Lists picture folders in a vertical list. setFolders copies the given folders into the adapter.
 * Binding fills each row's name and count, and loads the cover from the folder's meta path as a
 * file URI. Each row gets a click listener built from the adapter, holder, folder and position.
 * FolderViewHolder is public so the video folder list can reuse it.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.keepsafe.view.SelectMediaRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the picture folders to import from: each row shows the folder's cover, name and count;
 * a tap is passed on with the row's position.
 */
public class FloderRecyclerView extends RecyclerView {
    /**
     * Owns the folder list and the click listener.
     */
    final FolderAdapter adapter;

    public FloderRecyclerView(Context context) {
        this(context, null);
    }

    public FloderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new FolderAdapter(this);
        setAdapter(adapter);
    }

    public void setOnFolderClickListener(SelectMediaRecyclerView.OnMediaClickListener listener) {
        // The listener is stored on the adapter, which passes itself to each row's click listener.
        adapter.listener = listener;
    }

    public void setFolders(List<ImageAlbum> folders) {
        adapter.folders.clear();
        // A null list leaves the list empty instead of failing.
        if (folders != null) {
            adapter.folders.addAll(folders);
        }
        adapter.notifyDataSetChanged();
    }

    static final class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        final FloderRecyclerView recyclerView;
        /**
         * The adapter's own copy, filled by setFolders, so later changes to the caller's list are
         * not shown.
         */
        final List<ImageAlbum> folders = new ArrayList<ImageAlbum>();
        SelectMediaRecyclerView.OnMediaClickListener listener;

        FolderAdapter(FloderRecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            ImageAlbum album = folders.get(position);
            holder.name.setText(album.name);
            holder.count.setText(String.valueOf(album.count));
            holder.cover.setImageResource(R.mipmap.ic_album_empty);
            if (album.meta != null && album.meta.path != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(album.meta.path), holder.cover);
            }
            // Rebuilt on every bind, so the listener carries this row's current holder, folder and
            // position.
            holder.itemView.setOnClickListener(new FolderItemClickListener(this, holder, album, position));
        }
    }

    /**
     * Public and static so VideoFolderRecyclerView can build the same rows from the folder_item
     * layout.
     */
    public static final class FolderViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;
        public final TextView count;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.folder_cover_iv);
            name = (TextView) itemView.findViewById(R.id.folder_name_tv);
            count = (TextView) itemView.findViewById(R.id.folder_count_tv);
        }
    }
}
