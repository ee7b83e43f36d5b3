/*
 * Album list screen. onCreate builds the toolbar, a popup with delete and rename entries, and the
 * recycler view, starts a background album load and registers with the event bus. Every IntWrapper
 * event then reloads the albums on the main thread. onDestroy unregisters from the bus and
 * releases the banner ad. The popup entries act on currentAlbum and only close the popup when it
 * is null. The static helpers take the activity as a parameter and handle banner loading, error
 * messages and the create-album dialog.
 */
package com.ralnevo.privateme.business.privateimage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.event.IntHolder;
import com.ralnevo.privateme.business.event.IntWrapper;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;
import com.ralnevo.privateme.business.keepsafe.view.HomeRecyclerView;
import com.ralnevo.privateme.business.view.FloatingAddMenu;
import com.ralnevo.privateme.helper.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class PrivateImageActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private FloatingAddMenu addMenu;
    HomeRecyclerView recyclerView;

    static final String logTag = PrivateImageActivity.class.getSimpleName();


    PopupWindow popupMenu;
    private View popupView;
    private TextView deleteText, changeNameText;
    /**
     * The album the popup entries act on; both entries check it for null before opening a dialog.
     */
    SecretAlbum currentAlbum;

    /**
     * The same ad type is used to load the banner and, in onDestroy, to release it.
     */
    AdConfig.AdType bannerAdType = AdConfig.AdType.ALBUM_BANNER;
    ProgressBar loadingProgress;

    // Loads the album banner ad when it is enabled in the ad config.
    static void loadBannerAd(PrivateImageActivity activity) {
        boolean enabled = AdConfig.getInstance().isAdTypeEnabled(activity.bannerAdType);
        Logger.debug(logTag, "loadBannerAd is banner ad enable: %s", enabled);
        if (enabled) {
            Logger.debug(logTag, "start banner load ad.");
            // The listener gets the activity, so the load callback can reach this screen.
            AdManager.getInstance().loadAd(activity.bannerAdType, new BannerAdLoadListener(activity));
        }
    }

    // Shows the error message matching the given album operation result code.
    static void showAlbumError(PrivateImageActivity activity, int code) {
        // -6 maps to the no-permission text, 1000 to the rename error, and any other code, 0
        // included, to the create-album error.
        String message = code == -6 ? activity.getString(R.string.main_not_permission)
                : code == 1000 ? activity.getString(R.string.main_change_album_error)
                : activity.getString(R.string.main_create_album_error);
        // The message is posted to the UI thread, so this helper can be called from a background
        // thread.
        activity.runOnUiThread(new ErrorMessageRunnable(activity, message));
    }

    // Shows the dialog for creating a new album.
    static void showCreateAlbumDialog(PrivateImageActivity activity) {
        View editView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit, null);
        EditText editText = (EditText) editView.findViewById(R.id.edit);
        editText.setHint(R.string.main_rename_dialog_hint);
        // The confirm button gets a CreateAlbumListener holding the activity and the EditText;
        // cancel has no listener and just closes the dialog.
        DialogUtils.showViewDialog(activity, editView, activity.getString(R.string.add_photoalbum), null,
                activity.getString(R.string.confirm), new CreateAlbumListener(activity, editText),
                activity.getString(R.string.cancel), null);
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        if (!BillingManager.getInstance().isSetupSucceeded()) {
            BillingManager.getInstance().refreshInventory();
        }

        setContentView(R.layout.activity_private_image);

        loadingProgress = (ProgressBar) findViewById(R.id.home_loading_progress);
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.tab_image);
        toolbar.setNavigationIcon(R.mipmap.ic_navi_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setTitleTextColor(Color.WHITE);

        recyclerView = (HomeRecyclerView) findViewById(R.id.recyclerview);
        addMenu = (FloatingAddMenu) findViewById(R.id.addview);
        popupView = LayoutInflater.from(this).inflate(R.layout.mainpop_view, null);
        deleteText = (TextView) popupView.findViewById(R.id.text_delete_photoaibum);
        changeNameText = (TextView) popupView.findViewById(R.id.ma_change_name);
        // Focusable and outside-touchable with a background drawable set, so a touch outside
        // closes the popup; its size is fixed at 163 by 92 dp.
        popupMenu = new PopupWindow();
        popupMenu.setContentView(popupView);
        popupMenu.setFocusable(true);
        popupMenu.setTouchable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupMenu.setWidth(DensityUtils.dpToPx(this, 163f));
        popupMenu.setHeight(DensityUtils.dpToPx(this, 92f));

        // The first load runs as a background task, so the listeners below are attached without
        // waiting for it.
        refreshAlbums();
        addMenu.setAddItemClickListener(new AddItemClickListener(this));
        // Both popup entries go to onClick, which tells them apart by view id.
        changeNameText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        recyclerView.setOperationClickListener(new OperationClickListener(this));

        // Registration here is matched by unregister in onDestroy, so IntWrapper events reload
        // albums only while this activity is alive.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new IntHolder());

    }

    @Override
    public void onBackPressed() {
        // Back closes an open floating add menu first; only a back press with the menu closed
        // leaves the screen.
        if (addMenu.isMenuOpen())
            addMenu.closeMenu();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_delete_photoaibum:
                if (null != currentAlbum) {
                    // DeleteAlbumListener gets the album selected now, so later changes to
                    // currentAlbum don't change what this dialog deletes.
                    DialogUtils.showDialog(
                            this,
                            getString(R.string.main_delete_title),
                            getString(R.string.main_delete_album_content),
                            getString(R.string.main_yes),
                            getString(R.string.main_no),
                            new DeleteAlbumListener(this, currentAlbum),
                            null);
                }
                // Dismissed whether or not an album was selected.
                popupMenu.dismiss();
                break;
            case R.id.ma_change_name: {
                // A local copy keeps the null check, the prefilled text and the listener on the
                // same album.
                SecretAlbum album = currentAlbum;
                if (null != album) {
                    View editView = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null);
                    EditText editText = (EditText) editView.findViewById(R.id.edit);
                    editText.setHint(R.string.main_rename_dialog_hint);
                    editText.setText(album.albumName);
                    DialogUtils.showViewDialog(
                            this,
                            editView,
                            getString(R.string.main_rename),
                            null,
                            getString(R.string.confirm),
                            new RenameDialogListener(this, editText, album),
                            getString(R.string.cancel),
                            null);
                }
                popupMenu.dismiss();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AdManager.getInstance().releaseAd(bannerAdType);
    }





    /**
     * Delivered on the main thread whatever thread posted it; each event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntWrapper intWrapper) {
        Logger.info(logTag, "onEventMainThread, event: ", intWrapper);
        refreshAlbums();
    }

    /**
     * Loads albums off the UI thread through AlbumLoadTask; it runs from onCreate and on each
     * IntWrapper event.
     */
    final void refreshAlbums() {
        TaskRunner.runInBackground(new AlbumLoadTask(this));
    }
}
