/*
 * Holds a copy of the selected media, filled by newInstance, and the target albums, which the
 * inner adapter reads. It registers with EventBus in onCreate and unregisters in onDestroy, so
 * stub events reach it only during that span. onCreateView starts the album load on a worker,
 * which calls reloadAlbums. Each bound album row gets an AlbumMoveDelegate, which shows progress
 * on the host PhotoAlbumActivity and starts the move. showCreateError and showCreateDialog serve
 * the album-creation path.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.keepsafe.events.KeepsafeStub;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;
import com.ralnevo.privateme.business.keepsafe.view.HomeRecyclerView;
import com.ralnevo.privateme.business.privateimage.FloderRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The "move to album" sheet of an album's selection: a "new album" row and the albums the selected
 * media can go to. A tap on an album moves them there off the UI thread (MoveMediaToAlbumTask).
 * The new-album row and the finished move both post a KeepsafeStub: while media wait to be moved it
 * opens the new-album dialog; once they are moved (the selection is reset) the sheet closes and the
 * album screen reloads.
 */
public class AlbumMoveFragment extends DialogFragment {
    static final String TAG = "AlbumMoveFragment";

    /**
     * Filled only by newInstance and not saved in arguments; resetSelection empties it, and an
     * empty list tells the event handler that the move is over.
     */
    final List<SecretMedia> selectedMedia = new ArrayList<SecretMedia>();
    final List<SecretAlbum> albums = new ArrayList<SecretAlbum>();
    /**
     * Built with the fragment so that it can read albums directly before any view exists.
     */
    final AlbumAdapter adapter = new AlbumAdapter(this);

    /**
     * addAll copies the entries into the fragment's own list, so later changes to the caller's
     * list do not reach the sheet.
     */
    static AlbumMoveFragment newInstance(List<SecretMedia> media) {
        AlbumMoveFragment fragment = new AlbumMoveFragment();
        fragment.selectedMedia.addAll(media);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view is built so that stubs posted from the create row are
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is used here, so the fragment has to be shown as a dialog, not embedded.
        getDialog().setTitle(R.string.album_move_title);
        View view = inflater.inflate(R.layout.fragment_album_move, container, false);
        view.findViewById(R.id.amf_create_tv).setOnClickListener(new AlbumMoveCreateClickListener(this));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.amf_album_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        if (selectedMedia.isEmpty()) {
            // Made again by the system: the selection is not kept, so there is nothing to move.
            dismissAllowingStateLoss();
        } else {
            TaskRunner.runInBackground(new AlbumMoveRefreshTask(this));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the target albums; runs off the UI thread.
     */
    void reloadAlbums() {
        // Runs the loader inline on the calling thread rather than starting a new one.
        new LoadMoveTargetAlbumsTask(this).run();
    }

    /**
     * With an empty selection, the next KeepsafeStub closes the sheet instead of opening the
     * create dialog.
     */
    void resetSelection() {
        selectedMedia.clear();
    }

    void showCreateError(int code) {
        // Code -6 gets the permission message; any other code gets the generic create-album error.
        String message = getString(code == -6 ? R.string.main_not_permission : R.string.main_create_album_error);
        // The toast goes through runOnUiThread, so this can be called from any thread.
        getActivity().runOnUiThread(new ShowToastRunnable(this, message));
    }

    void showCreateDialog() {
        View editView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit, null);
        EditText editText = (EditText) editView.findViewById(R.id.edit);
        editText.setHint(R.string.main_rename_dialog_hint);
        // The confirm listener gets the EditText so that it can read the typed name; cancel uses
        // EmptyDialogClickListener.
        DialogUtils.showViewDialog(getActivity(), editView, getString(R.string.add_photoalbum), null,
                getString(R.string.confirm), new CreateAlbumConfirmListener(this, editText),
                getString(R.string.cancel), new EmptyDialogClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeepsafeStub event) {
        if (!selectedMedia.isEmpty()) {
            showCreateDialog();
            return;
        }
        // The host is taken before the dismiss and checked for null, since a detached fragment has
        // no activity and then the reload is skipped.
        PhotoAlbumActivity activity = (PhotoAlbumActivity) getActivity();
        // dismissAllowingStateLoss does not throw when the host has already saved its state.
        dismissAllowingStateLoss();
        if (activity != null) {
            activity.onMediaMoved();
        }
    }

    /**
     * A tap on a target album: moves the selection into it.
     */
    static final class AlbumMoveDelegate implements View.OnClickListener {
        final AlbumMoveFragment fragment;
        final SecretAlbum album;

        AlbumMoveDelegate(AlbumMoveFragment fragment, SecretAlbum album) {
            this.fragment = fragment;
            this.album = album;
        }

        @Override
        public void onClick(View v) {
            ((PhotoAlbumActivity) fragment.getActivity()).showProgress(fragment.getString(R.string.moving_progress), false);
            // The move runs on a worker and gets this delegate, through which it reaches the
            // fragment, together with the target album's name.
            TaskRunner.runInBackground(new MoveMediaToAlbumTask(this, album.albumName));
        }
    }

    static final class AlbumAdapter extends RecyclerView.Adapter<FloderRecyclerView.FolderViewHolder> {
        final AlbumMoveFragment fragment;

        AlbumAdapter(AlbumMoveFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            return fragment.albums.size();
        }

        @Override
        public FloderRecyclerView.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FloderRecyclerView.FolderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FloderRecyclerView.FolderViewHolder holder, int position) {
            SecretAlbum album = fragment.albums.get(position);
            // HomeRecyclerView.getDisplayName builds the shown name from the album and the row's
            // context.
            holder.name.setText(HomeRecyclerView.getDisplayName(holder.itemView.getContext(), album));
            holder.count.setText(String.valueOf(album.itemCount));
            // The empty-album icon stays unless there is a cover URI and the image loader is set
            // up, so a recycled row never keeps an old cover.
            holder.cover.setImageResource(R.mipmap.ic_album_empty);
            String coverUri = album.getCoverUri();
            if (coverUri != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(coverUri, holder.cover);
            }
            // A new delegate at each bind ties the row to the album now at this position.
            holder.itemView.setOnClickListener(new AlbumMoveDelegate(fragment, album));
        }
    }
}
