/*
 * Screen for choosing the icon and the message text used when a notification is covered. onResume
 * and grid taps call refreshSelection, which redraws the icon preview and the one marked message
 * row from current state. The icon grid lives in a ViewStub that is inflated on the first tap.
 * CoverLoader fills it in the background and CoverLoadedTask finishes on the main thread, and grid
 * taps set selectedItem. Nothing is stored until confirm, which writes the message and the icon
 * through PackageVisibility's service and marks the cover as configured; cancel just closes.
 */
package com.ralnevo.privateme.business.settings.notification;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DeviceBrands;
import com.ralnevo.privateme.business.display.LocaleUtils;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.local.PackageVisibility;
import com.ralnevo.privateme.sdk.SDKBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CoverSettingActivity extends SDKBaseActivity implements View.OnClickListener {

    private View iconLayout;
    private ImageView arrowView;
    private ImageView iconView;

    private View infoLayout;
    private ImageView infoSelect;
    private View checkLayout;
    private ImageView checkSelect;
    private View updateLayout;
    private ImageView updateSelect;
    private EditText messageEdit;
    private ImageView selfSelect;
    private View cancelButton;
    private View confirmButton;

    /**
     * Inflated from the ViewStub on the first tap of the icon row and null until then, which is
     * why refreshSelection and onBackPressed check it.
     */
    private View iconPanel;
    /**
     * iconList, loadingView and adapter are package-visible so CoverLoader and CoverLoadedTask can
     * reach them; they stay null until iconPanel is inflated.
     */
    RecyclerView iconList;
    View loadingView;
    CoverAdapter adapter;

    /**
     * The three preset messages, read in onCreate; refreshSelection compares the editor text
     * against them to decide which row is marked.
     */
    private String infoMessage;
    private String doneMessage;
    private String updateMessage;

    /**
     * Icon picked in the grid or preselected by CoverLoader. While it is null, the preview shows
     * the stored icon and confirm writes no icon.
     */
    CoverItem selectedItem;
    /**
     * When false, the icon row gets no click listener and its arrow is hidden, so the grid cannot
     * be opened.
     */
    private boolean iconLayoutEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_setting);

        // The cover icon can only be chosen from Android M on, and not on some devices
        iconLayoutEnabled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !DeviceBrands.isSony();
        infoMessage = getString(R.string.cover_message_sys_info);
        doneMessage = getString(R.string.cover_message_sys_done);
        updateMessage = getString(R.string.cover_message_sys_update);

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.cover_toolbar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitle(getString(R.string.cover_notification_setting));
        toolbar.setNavigationTitleEnable(true);

        iconLayout = findViewById(R.id.cover_setting_icon_layout);
        if (iconLayoutEnabled) {
            iconLayout.setOnClickListener(this);
        }
        arrowView = (ImageView) findViewById(R.id.cover_setting_arrow);
        iconView = (ImageView) findViewById(R.id.cover_setting_icon);

        infoLayout = findViewById(R.id.cover_setting_msg_info_layout);
        infoLayout.setOnClickListener(this);
        infoSelect = (ImageView) findViewById(R.id.cover_setting_info_sel);

        checkLayout = findViewById(R.id.cover_setting_msg_check_layout);
        checkLayout.setOnClickListener(this);
        checkSelect = (ImageView) findViewById(R.id.cover_setting_check_sel);

        updateLayout = findViewById(R.id.cover_setting_msg_update_layout);
        updateLayout.setOnClickListener(this);
        updateSelect = (ImageView) findViewById(R.id.cover_setting_update_sel);

        messageEdit = (EditText) findViewById(R.id.cover_setting_msg_self);
        messageEdit.setOnClickListener(this);
        // Prefills the editor with the stored message, which refreshSelection in onResume then
        // matches against the presets.
        messageEdit.setText(PackageVisibility.getInstance().getNotificationCoverMessage(null, 0));
        selfSelect = (ImageView) findViewById(R.id.cover_setting_self_sel);
        selfSelect.setOnClickListener(this);

        cancelButton = findViewById(R.id.cover_setting_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.cover_setting_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Clears all four marks and then sets exactly one. The editor text is compared by exact
     * equality with the info, done and update presets in that order, and the custom row is the
     * fallback. Example: text equal to doneMessage marks checkSelect, while that text with one
     * character changed marks selfSelect. It also hides the icon grid, so a grid tap both selects
     * and closes it.
     */
    private void refreshSelection() {
        PackageVisibility cache = PackageVisibility.getInstance();
        Bitmap iconBitmap = null;
        // A grid choice takes priority over the stored icon in the preview.
        if (selectedItem != null) {
            iconBitmap = selectedItem.bitmap;
        } else {
            iconBitmap = cache.getNotificationCoverIcon(null, 0);
        }

        // Defaults to an empty string so the comparisons below never receive null.
        String messageText = "";
        Editable message = messageEdit.getText();
        if (message != null) {
            messageText = message.toString();
        }

        arrowView.setVisibility(iconLayoutEnabled ? View.VISIBLE : View.GONE);
        iconView.setImageBitmap(iconBitmap);

        infoSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
        checkSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
        updateSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
        selfSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
        if (infoMessage.equals(messageText)) {
            infoSelect.setImageResource(R.mipmap.ic_cover_sel_select);
        } else if (doneMessage.equals(messageText)) {
            checkSelect.setImageResource(R.mipmap.ic_cover_sel_select);
        } else if (updateMessage.equals(messageText)) {
            updateSelect.setImageResource(R.mipmap.ic_cover_sel_select);
        } else {
            selfSelect.setImageResource(R.mipmap.ic_cover_sel_select);
        }

        if (iconPanel != null) {
            iconPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open icon grid and leaves the screen only when no grid is showing.
        if (iconPanel != null && iconPanel.getVisibility() == View.VISIBLE) {
            iconPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSelection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One listener serves every row, both buttons and each grid cell. Views are matched by
     * identity, and anything else is treated as a grid cell carrying a CoverItem tag.
     */
    @Override
    public void onClick(View v) {
        if (v == iconLayout) {
            // The first tap builds the grid (four columns, vertical) with the adapter that
            // CoverLoader later fills.
            if (iconPanel == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.cover_sel_icon_stub);
                iconPanel = viewStub.inflate();

                iconList = (RecyclerView) iconPanel.findViewById(R.id.cover_sel_icon_list);
                loadingView = iconPanel.findViewById(R.id.sel_loading);
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),4,GridLayoutManager.VERTICAL, false);
                iconList.setHasFixedSize(true);
                iconList.setLayoutManager(layoutManager);
                adapter = new CoverAdapter();
                iconList.setAdapter(adapter);
            }

            // An empty adapter, either never loaded or loaded with nothing, starts a fresh
            // background load behind the loading view. Otherwise the existing items are redrawn so
            // their marks are current.
            if (adapter.getItemCount() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                TaskRunner.runInBackground(new CoverLoader(this));
            } else {
                iconList.scrollToPosition(0);
                adapter.notifyDataSetChanged();
            }

            iconPanel.setVisibility(View.VISIBLE);
        } else if (v == infoLayout) {
            // Preset rows overwrite the editor text and set the marks directly, without calling
            // refreshSelection.
            messageEdit.setText(infoMessage);

            infoSelect.setImageResource(R.mipmap.ic_cover_sel_select);
            checkSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            updateSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            selfSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
        } else if (v == checkLayout) {
            messageEdit.setText(doneMessage);

            infoSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            checkSelect.setImageResource(R.mipmap.ic_cover_sel_select);
            updateSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            selfSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
        } else if (v == updateLayout) {
            messageEdit.setText(updateMessage);

            infoSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            checkSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            updateSelect.setImageResource(R.mipmap.ic_cover_sel_select);
            selfSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
        } else if (v == selfSelect || v == messageEdit) {
            infoSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            checkSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            updateSelect.setImageResource(R.mipmap.ic_cover_sel_normal);
            selfSelect.setImageResource(R.mipmap.ic_cover_sel_select);
        } else if (v == confirmButton) {
            // The message is written only when LocaleUtils.isEmpty returns false for it. Service
            // errors are swallowed, and the screen still closes.
            Editable editable = messageEdit.getText();
            if (editable != null) {
                PackageVisibility cache = PackageVisibility.getInstance();
                String message = editable.toString();
                try {
                    if (!LocaleUtils.isEmpty(message)) {
                        cache.getService().setNotificationCoverMessage(message, null, 0);
                    }
                } catch (Exception e) {
                }
            }

            // An icon is written only when one was picked in the grid or preselected by
            // CoverLoader.
            if (selectedItem != null) {
                PackageVisibility cache = PackageVisibility.getInstance();
                String iconName = selectedItem.iconName;
                try {
                    cache.getService().setNotificationCoverIcon(iconName, null, 0);
                } catch (Exception e) {
                }
                cache.getNotificationCoverIcon(iconName, 0);
            }

            // Set even when nothing was written, so NotificationSettingActivity stops offering its
            // first-cover dialog.
            PackageVisibility.getInstance().setCoverConfigured(true, 0);
            finish();
        } else if (v == cancelButton) {
            finish();
        } else {
            // A click on an icon in the grid carries its item as tag
            Object tag = v.getTag();
            if (tag instanceof CoverItem) {
                CoverItem item = (CoverItem) tag;
                // The selected flag drives the status mark that onBindViewHolder draws on the next
                // redraw of the grid.
                item.selected = true;
                if (selectedItem != null) {
                    selectedItem.selected = false;
                }
                selectedItem = item;

                // Shows the chosen bitmap in the preview and hides the grid.
                refreshSelection();
            }
        }
    }

    /**
     * Grid adapter over its own list; setItems only replaces the contents, so the caller must
     * redraw afterwards, as CoverLoadedTask does.
     */
    final class CoverAdapter extends RecyclerView.Adapter {
        private ArrayList<CoverItem> items = new ArrayList<>();

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CoverViewHolder h = (CoverViewHolder) holder;
            CoverItem item = items.get(position);
            h.iconImage.setImageBitmap(item.bitmap);
            h.statusImage.setVisibility(item.selected?View.VISIBLE:View.GONE);
            // The tag is how onClick tells a grid cell apart from the screen's other views and
            // finds its item.
            h.itemView.setTag(item);
            h.itemView.setOnClickListener(CoverSettingActivity.this);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cover_sel_item, null);
            return new CoverViewHolder(view);
        }

        public final void setItems(List<CoverItem> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * One grid entry. iconName is what confirm stores: the package name for the default icon, the
     * asset file name otherwise.
     */
    static final class CoverItem {
        String iconName;
        Bitmap bitmap;
        boolean selected;
    }

    private static final class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        ImageView statusImage;

        public CoverViewHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.cover_sel_icon);
            statusImage = (ImageView) view.findViewById(R.id.cover_sel_status);
        }
    }

}
