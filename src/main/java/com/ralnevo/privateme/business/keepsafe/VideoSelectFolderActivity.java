/*
 * Lists the device's video folders so one can be imported into the vault album whose name comes in
 * as an intent extra. A background task fills the folder list. A tapped folder opens
 * VideoSelectActivity for that folder's bucket and waits for its result. When that picker returns
 * RESULT_OK this screen finishes as well; any other result leaves the folder list open.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.keepsafe.model.LocalVideoAlbum;
import com.ralnevo.privateme.business.keepsafe.view.SelectMediaRecyclerView;
import com.ralnevo.privateme.business.keepsafe.view.VideoFolderRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Video import of an album: the device's video folders with their counts; a folder opens its
 * videos in VideoSelectActivity, and once those are hidden this screen closes too.
 */
public class VideoSelectFolderActivity extends BaseActivity {
    static final String EXTRA_ALBUM_NAME = "extra_album_name";
    /**
     * Request code given to the picker and matched in onActivityResult; results carrying other
     * codes are ignored here.
     */
    static final int SELECT_REQUEST = 1;

    String albumName;
    /**
     * The click listener indexes this list by row position, so it must hold the same albums in the
     * same order as the list given to recyclerView.
     */
    final List<LocalVideoAlbum> albums = new ArrayList<LocalVideoAlbum>();
    VideoFolderRecyclerView recyclerView;

    public static void start(Context context, String albumName) {
        Intent intent = new Intent(context, VideoSelectFolderActivity.class);
        intent.putExtra(EXTRA_ALBUM_NAME, albumName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent; the value is passed on to the picker
        // unchanged.
        albumName = getIntent().getStringExtra(EXTRA_ALBUM_NAME);
        setContentView(R.layout.activity_video_select_folder);
        findViewById(R.id.vsf_close_iv).setOnClickListener(new VideoFolderCloseListener(this));
        ((TextView) findViewById(R.id.vsf_title_tv)).setText(R.string.select_folder_title);
        recyclerView = (VideoFolderRecyclerView) findViewById(R.id.vsf_folder_rv);
        recyclerView.setOnItemClickListener(new SelectMediaRecyclerView.OnMediaClickListener() {
            @Override
            public void onItemClick(int position) {
                LocalVideoAlbum album = albums.get(position);
                // The folder's numeric bucketId is handed to the picker as a string, together with
                // the target album name and the folder's display name.
                VideoSelectActivity.startForResult(VideoSelectFolderActivity.this, SELECT_REQUEST, albumName,
                        String.valueOf(album.bucketId), album.bucketName);
            }
        });
        // The folder list stays empty until the background task delivers its result.
        TaskRunner.runInBackground(new LoadVideoAlbumsTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick closes this screen; a cancelled picker returns the user to the
        // folder list.
        if (requestCode == SELECT_REQUEST && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
