/*
 * Shows one vault album, passed in as a Parcelable extra, and finishes at once if that extra is
 * missing. onCreate only builds the views; the grid is filled by LoadAlbumMediaTask, which runs on
 * every onResume and after each unhide, delete or move. setSelectionMode keeps the grid, bottom
 * bar, move button and add menu in step. operateSelected copies the selection and handles each
 * item on a background thread. It then posts event 1 and, back on the UI thread, leaves selection
 * mode and reloads. The banner ad is loaded in onCreate and released in onDestroy, both with the
 * same adType.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.event.IntWrapper;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;
import com.ralnevo.privateme.business.keepsafe.view.TitleViewPager;
import com.ralnevo.privateme.business.privateimage.PictureViewPagerActivity;
import com.ralnevo.privateme.business.privateimage.PrivateImageHomeBottomView;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.business.view.FloatingAddMenu;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One vault album: a title pager on top and the grid of its media. A tap opens the media full
 * screen; a long press starts selection mode, in which the bottom bar unhides or deletes the
 * selected items (into the trash, or for good when the album is the trash) and the move button
 * moves them to another album. The add button imports photos from the device's folders.
 */
public class PhotoAlbumActivity extends BaseActivity implements AlbumRecyclerView.OnPhotoClickListener {
    static final String TAG = "PhotoAlbumActivity";
    static final String EXTRA_ALBUM = "extra_album";

    SecretAlbum album;
    CommonToolbar toolbar;
    TitleViewPager titlePager;
    RadioGroup radioGroup;
    /**
     * Pages of the title pager. The adapter reads this list on demand, so its size is the page
     * count.
     */
    final List<Fragment> fragments = new ArrayList<Fragment>();
    AlbumTitleFragment titleFragment;
    Fragment adFragment;
    AlbumRecyclerView albumRecyclerView;
    PrivateImageHomeBottomView bottomView;
    View moveButton;
    FloatingAddMenu addMenu;
    /**
     * The same ad type is used by loadAd and releaseAd, so onDestroy frees the slot that was
     * loaded.
     */
    AdConfig.AdType adType = AdConfig.AdType.ALBUM_FOLDER_BANNER;

    public static void start(Context context, SecretAlbum album) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        album = getIntent().getParcelableExtra(EXTRA_ALBUM);
        // Finishing before setContentView leaves the view fields null, which is why onBackPressed
        // checks albumRecyclerView.
        if (album == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_photo_album);

        toolbar = (CommonToolbar) findViewById(R.id.album_toolbar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(getAlbumTitle());

        titlePager = (TitleViewPager) findViewById(R.id.album_title_pager);
        radioGroup = (RadioGroup) findViewById(R.id.album_title_indicator);
        titleFragment = new AlbumTitleFragment();
        // Uses the display title, so the reserved albums show their localized names rather than
        // the internal ones.
        titleFragment.setAlbumName(getAlbumTitle());
        fragments.add(titleFragment);
        titlePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        radioGroup.setVisibility(View.INVISIBLE);

        albumRecyclerView = (AlbumRecyclerView) findViewById(R.id.album_media_rv);
        albumRecyclerView.setOnPhotoClickListener(this);

        bottomView = (PrivateImageHomeBottomView) findViewById(R.id.album_bottom_bar);
        // Hidden until selection mode shows it.
        bottomView.setVisibility(View.GONE);
        bottomView.setRestoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateSelected(true);
            }
        });
        bottomView.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateSelected(false);
            }
        });

        moveButton = findViewById(R.id.album_move_btn);
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live selection is handed to the move sheet; an empty selection opens
                // nothing.
                List<SecretMedia> selected = albumRecyclerView.getSelectedList();
                if (!selected.isEmpty()) {
                    AlbumMoveFragment.newInstance(selected).show(getSupportFragmentManager(), AlbumMoveFragment.TAG);
                }
            }
        });
        addMenu = (FloatingAddMenu) findViewById(R.id.album_add_menu);
        addMenu.setAddItemClickListener(new PhotoAlbumAddMenuListener(this));

        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Media may have been unhidden or deleted full screen, so the grid is read again.
        TaskRunner.runInBackground(new LoadAlbumMediaTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().releaseAd(adType);
    }

    @Override
    public void onBackPressed() {
        if (albumRecyclerView != null && albumRecyclerView.isInSelectionMode()) {
            setSelectionMode(false);
        } else {
            super.onBackPressed();
        }
    }

    String getAlbumTitle() {
        // Only the two reserved internal names map to string resources; any other name is shown as
        // stored.
        if ("__album_main__".equals(album.albumName)) {
            return getString(R.string.album_main_name);
        } else if ("__album_trash__".equals(album.albumName)) {
            return getString(R.string.album_trash_name);
        }
        return album.albumName;
    }

    void loadAd() {
        AdManager.getInstance().loadAd(adType, new AlbumBannerAdListener(this));
    }

    /**
     * Leaving selection mode also clears the selection, through
     * AlbumRecyclerView.setSelectionMode.
     */
    void setSelectionMode(boolean selectionMode) {
        albumRecyclerView.setSelectionMode(selectionMode);
        bottomView.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        moveButton.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        addMenu.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
    }

    /**
     * The move sheet is done: the selection has gone to another album.
     */
    void onMediaMoved() {
        dismissProgress();
        setSelectionMode(false);
        // The moved items no longer belong here, so the grid is read again.
        TaskRunner.runInBackground(new LoadAlbumMediaTask(this));
    }

    @Override
    public void onPhotoClick(int position) {
        // Taps made while selecting do not open the viewer.
        if (albumRecyclerView.isInSelectionMode()) {
            return;
        }
        List<SecretMedia> dataList = albumRecyclerView.getDataList();
        // The paths keep the grid order, so position points at the tapped item in the viewer.
        ArrayList<String> paths = new ArrayList<String>();
        for (SecretMedia media : dataList) {
            paths.add(media.path);
        }
        PictureViewPagerActivity.start(this, paths, position);
    }

    @Override
    public void onPhotoLongClick() {
        // A long press only enters selection mode; when already selecting, nothing changes here.
        if (!albumRecyclerView.isInSelectionMode()) {
            setSelectionMode(true);
        }
    }

    /**
     * Unhides (restore) or deletes the selected media off the UI thread, then reloads the grid and
     * tells the album list.
     */
    void operateSelected(final boolean restore) {
        // A copy is needed because setSelectionMode(false) later clears the live list. With
        // nothing selected, the method only leaves selection mode.
        final List<SecretMedia> selected = new ArrayList<SecretMedia>(albumRecyclerView.getSelectedList());
        if (selected.isEmpty()) {
            setSelectionMode(false);
            return;
        }
        showProgress(getString(restore ? R.string.restoring_progress : R.string.deleting_progress), true);
        // Decided once, before the loop, from the album's internal name.
        final boolean inTrash = "__album_trash__".equals(album.albumName);
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                for (SecretMedia media : selected) {
                    // Restore unhides the item. In the trash album, delete removes the file for
                    // good; in any other album, delete moves the item into the trash album.
                    if (restore) {
                        media.restore();
                    } else if (inTrash) {
                        media.deleteFile();
                    } else {
                        media.moveToAlbum("__album_trash__");
                    }
                    updateProgress(++count, selected.size());
                }
                // Posted once, after every item is handled.
                EventBus.getDefault().post(new IntWrapper(1));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        setSelectionMode(false);
                        // Reloads through a new task, since the grid's contents changed.
                        TaskRunner.runInBackground(new LoadAlbumMediaTask(PhotoAlbumActivity.this));
                    }
                });
            }
        });
    }
}
