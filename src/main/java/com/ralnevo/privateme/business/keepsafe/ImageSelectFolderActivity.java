/*
 * Drives a two-step import screen inside one activity. onCreate reads the device's picture folders
 * in the background and hands them to the folder list. A folder tap loads that bucket's photos
 * into the grid, also in the background. The albums field and the folder list share one order, so
 * a tapped position maps straight into albums. Importing copies the selection, moves each item on
 * a background thread, posts an event and finishes. Back and the toolbar's navigation go through
 * the same onBackPressed, which switches between the folder view and the grid.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.event.IntWrapper;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.keepsafe.model.LocalImageAlbum;
import com.ralnevo.privateme.business.keepsafe.model.LocalMedia;
import com.ralnevo.privateme.business.keepsafe.view.SelectMediaRecyclerView;
import com.ralnevo.privateme.business.privateimage.FloderRecyclerView;
import com.ralnevo.privateme.business.privateimage.ImageAlbum;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.helper.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo import of an album: first the device's picture folders with their counts, then the grid of
 * the chosen folder's photos, in which the photos to hide are selected. Hiding moves each one into
 * the album (LocalImage.moveToPrivate, which encrypts it) and closes the screen; back from the grid
 * returns to the folders.
 */
public class ImageSelectFolderActivity extends BaseActivity {
    static final String TAG = "ImageSelectFolderActivity";
    /**
     * The album name is required. Without it, onCreate finishes before setting up any view.
     */
    static final String EXTRA_ALBUM_NAME = "extra_album_name";

    String albumName;
    /**
     * Filled by setFolders in the same order as the list given to folderRecyclerView, so a click
     * position indexes the matching LocalImageAlbum.
     */
    final List<LocalImageAlbum> albums = new ArrayList<LocalImageAlbum>();
    CommonToolbar toolbar;
    FloderRecyclerView folderRecyclerView;
    SelectMediaRecyclerView mediaRecyclerView;
    View importButton;

    public static void start(Context context, String albumName) {
        Intent intent = new Intent(context, ImageSelectFolderActivity.class);
        intent.putExtra(EXTRA_ALBUM_NAME, albumName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumName = getIntent().getStringExtra(EXTRA_ALBUM_NAME);
        // The finish comes before setContentView, so the view fields stay null; onBackPressed
        // checks for that.
        if (albumName == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_image_select_folder);

        toolbar = (CommonToolbar) findViewById(R.id.isf_toolbar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.select_folder_title);
        // Routing through onBackPressed makes the toolbar's back step from the grid to the folders
        // as well.
        toolbar.setNavigationClickListener(new CommonToolbar.OptionClickListener() {
            @Override
            public void onMenuClick(View view, int index) {
                onBackPressed();
            }
        });

        folderRecyclerView = (FloderRecyclerView) findViewById(R.id.isf_folder_rv);
        folderRecyclerView.setOnFolderClickListener(new SelectMediaRecyclerView.OnMediaClickListener() {
            @Override
            public void onItemClick(int position) {
                openFolder(albums.get(position));
            }
        });
        mediaRecyclerView = (SelectMediaRecyclerView) findViewById(R.id.isf_media_rv);
        mediaRecyclerView.setOnItemClickListener(new SelectMediaRecyclerView.OnMediaClickListener() {
            @Override
            public void onItemClick(int position) {
                // The import button is enabled only while at least one photo is selected after the
                // toggle.
                mediaRecyclerView.toggleSelection(position);
                importButton.setEnabled(!mediaRecyclerView.getSelectedList().isEmpty());
            }
        });
        importButton = findViewById(R.id.isf_import_btn);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importSelected();
            }
        });

        // The folder query runs off the UI thread; its result is applied to the views on the UI
        // thread.
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<LocalImageAlbum> list = SecretMediaManager.getImageAlbumList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setFolders(list);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A visible grid means a folder is open, so back returns to the folders and restores the
        // folder title instead of closing.
        if (mediaRecyclerView != null && mediaRecyclerView.getVisibility() == View.VISIBLE) {
            showFolders(true);
            toolbar.setNavigationTitle(R.string.select_folder_title);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each folder shows its bucket name, item count and cover path; the cover path goes into
     * meta.path.
     */
    void setFolders(List<LocalImageAlbum> list) {
        albums.clear();
        albums.addAll(list);
        List<ImageAlbum> folders = new ArrayList<ImageAlbum>();
        for (LocalImageAlbum album : list) {
            ImageAlbum folder = new ImageAlbum();
            folder.name = album.bucketName;
            folder.count = album.itemCount;
            folder.meta.path = album.coverPath;
            folders.add(folder);
        }
        folderRecyclerView.setFolders(folders);
    }

    /**
     * true shows the folder list; false shows the grid together with the import button.
     */
    void showFolders(boolean show) {
        folderRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        mediaRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        importButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    void openFolder(final LocalImageAlbum folder) {
        toolbar.setNavigationTitle(folder.bucketName);
        // The grid is emptied and import disabled before it appears, so the previous folder's
        // photos are not shown while the new bucket loads.
        mediaRecyclerView.setDataList(null);
        importButton.setEnabled(false);
        showFolders(false);
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The bucket is looked up by its id turned into a string.
                final List<LocalMedia> images = SecretMediaManager.getImagesInBucket(String.valueOf(folder.bucketId));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mediaRecyclerView.setDataList(images);
                    }
                });
            }
        });
    }

    /**
     * Hides the selected photos off the UI thread; event 0 tells the album screens that the vault
     * has new media.
     */
    void importSelected() {
        // A copy, so the background loop works on a fixed list. An empty selection returns before
        // any progress is shown.
        final List<LocalMedia> selected = new ArrayList<LocalMedia>(mediaRecyclerView.getSelectedList());
        if (selected.isEmpty()) {
            return;
        }
        showProgress(getString(R.string.hiding_progress), true);
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                for (LocalMedia media : selected) {
                    // A nonzero result is logged and the loop goes on, and the progress counter
                    // still advances. With 3 selected and the second failing, progress reads 1/3,
                    // 2/3, 3/3 and one warning is logged.
                    int ret = media.moveToPrivate(albumName);
                    if (ret != 0) {
                        Logger.warn(TAG, "moveToPrivate %s: %d", media.path, ret);
                    }
                    updateProgress(++count, selected.size());
                }
                // Posted once after the loop, even when some moves failed.
                EventBus.getDefault().post(new IntWrapper(0));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        finish();
                    }
                });
            }
        });
    }
}
