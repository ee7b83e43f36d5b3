/*
 * Reads the vault album name, the device folder id and the folder's title from the intent, and
 * shows that title. LoadLocalVideosTask fills the grid in the background. A tap toggles a video
 * and enables import only while the selection is non-empty. Import copies the selection, shows a
 * progress dialog and hands the copy to ImportSelectedVideosTask.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.keepsafe.view.SelectMediaRecyclerView;

import java.util.ArrayList;

/**
 * The videos of one device folder (albumId, its bucket id), in which the videos to hide are
 * selected; hiding moves them into the vault album albumName (ImportSelectedVideosTask) and
 * returns RESULT_OK.
 */
public class VideoSelectActivity extends BaseActivity {
    static final String TAG = "VideoSelectActivity";
    static final String EXTRA_ALBUM_NAME = "extra_album_name";
    static final String EXTRA_ALBUM_ID = "extra_album_id";
    static final String EXTRA_FOLDER_NAME = "extra_folder_name";

    String albumName;
    String albumId;
    SelectMediaRecyclerView mediaRecyclerView;
    View importButton;

    /**
     * The caller receives the result under requestCode in its onActivityResult.
     */
    static void startForResult(Activity activity, int requestCode, String albumName, String albumId, String folderName) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(EXTRA_ALBUM_NAME, albumName);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        intent.putExtra(EXTRA_FOLDER_NAME, folderName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumName = getIntent().getStringExtra(EXTRA_ALBUM_NAME);
        albumId = getIntent().getStringExtra(EXTRA_ALBUM_ID);
        setContentView(R.layout.activity_video_select);
        findViewById(R.id.vs_close_iv).setOnClickListener(new VideoSelectCloseListener(this));
        ((TextView) findViewById(R.id.vs_title_tv)).setText(getIntent().getStringExtra(EXTRA_FOLDER_NAME));
        mediaRecyclerView = (SelectMediaRecyclerView) findViewById(R.id.vs_media_rv);
        mediaRecyclerView.setOnItemClickListener(new SelectMediaRecyclerView.OnMediaClickListener() {
            @Override
            public void onItemClick(int position) {
                mediaRecyclerView.toggleSelection(position);
                importButton.setEnabled(!mediaRecyclerView.getSelectedList().isEmpty());
            }
        });
        importButton = findViewById(R.id.vs_import_btn);
        // Disabled until the first selection, so import always has at least one video.
        importButton.setEnabled(false);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snapshot, so the background task is not affected by later taps.
                ArrayList selected = new ArrayList(mediaRecyclerView.getSelectedList());
                // The second argument is true only when more than one video is selected.
                showProgress(getString(R.string.hiding_progress), selected.size() > 1);
                TaskRunner.runInBackground(new ImportSelectedVideosTask(VideoSelectActivity.this, selected));
            }
        });
        TaskRunner.runInBackground(new LoadLocalVideosTask(this));
    }
}
