/*
 * Shows the trash of one album that is passed as a parcelable extra; without that album the
 * activity finishes at once. The three-column grid reads its rows from mediaList, which
 * LoadTrashTask fills in the background; TrashClearTask empties the trash. The upgrade button
 * starts a one-time in-app purchase through the shared BillingManager helper. onActivityResult
 * hands the result for request 10001 back to that helper so that the purchase listener fires.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.inappbilling.IabHelper;
import com.ralnevo.privateme.business.inappbilling.IabResult;
import com.ralnevo.privateme.business.inappbilling.Purchase;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The trash: a preview of the latest trashed items with the days each has left, a button that
 * empties the trash for good, and the upgrade that unlocks restoring from it.
 */
public class AdvanceUpgradeActivity extends BaseActivity {
    static final String TAG = "AdvanceUpgradeActivity";
    static final String EXTRA_ALBUM = "extra_album";
    /**
     * onActivityResult matches on this code, so the billing helper only sees the result of its own
     * flow.
     */
    static final int PURCHASE_REQUEST = 10001;

    SecretAlbum album;
    AlertDialog pendingDialog;
    /**
     * Read directly by the adapter; each item carries its view type (0 for media, 1 for the
     * footer) and, for type 0, the media.
     */
    final List<AlbumRecyclerView.AlbumItem> mediaList = new ArrayList<AlbumRecyclerView.AlbumItem>();
    UpgradeAdapter adapter;
    RecyclerView recyclerView;

    /**
     * getParcelableExtra in onCreate reads the album back, so SecretAlbum has to be parcelable.
     */
    public static void start(Context context, SecretAlbum album) {
        Intent intent = new Intent(context, AdvanceUpgradeActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        album = getIntent().getParcelableExtra(EXTRA_ALBUM);
        // The screen ends before any layout is set, so nothing below runs without an album.
        if (album == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_advance_upgrade);

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.trash_toolbar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.album_trash_name);

        recyclerView = (RecyclerView) findViewById(R.id.trash_rv);
        // Three columns; TrashSpanSizeLookup, which is given the manager, decides how many columns
        // each row takes.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        adapter = new UpgradeAdapter(this);
        manager.setSpanSizeLookup(new TrashSpanSizeLookup(this, manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.trash_clear_btn).setOnClickListener(new TrashClearClickListener(this));
        findViewById(R.id.trash_upgrade_btn).setOnClickListener(new TrashUpgradeClickListener(this));

        // The grid starts empty and is filled once the background load is done.
        refreshTrash();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IabHelper helper = BillingManager.getInstance().getHelper();
        // The base class gets the result unless it carries the purchase code, a helper exists and
        // the helper reports that it handled it; a null helper or an unhandled result falls
        // through.
        if (requestCode != PURCHASE_REQUEST || helper == null
                || !helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void refreshTrash() {
        TaskRunner.runInBackground(new LoadTrashTask(this));
    }

    void clearTrash() {
        TaskRunner.runInBackground(new TrashClearTask(this));
    }

    /**
     * Buys the lifetime upgrade; the purchase state itself comes from the inventory that is
     * read again once the flow is over.
     */
    void startPurchase() {
        List<String> skus = BillingManager.getForeverSkus();
        IabHelper helper = BillingManager.getInstance().getHelper();
        // A toast ends the attempt when there is no lifetime SKU, no helper, or billing setup has
        // not succeeded; otherwise only the first SKU is bought.
        if (skus.isEmpty() || helper == null || !BillingManager.getInstance().isSetupSucceeded()) {
            Toast.makeText(this, R.string.pur_not_completed, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The item type "inapp" makes this a one-time purchase; the listener fires after
            // onActivityResult passes the result back to the helper.
            helper.launchPurchaseFlow(this, skus.get(0), "inapp", null, PURCHASE_REQUEST,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            Logger.info(TAG, "Purchase finished: %s, purchase: %s", result, purchase);
                            // A failure or a missing purchase object gets the same toast as a
                            // failed launch.
                            if (result.isFailure() || purchase == null) {
                                Toast.makeText(AdvanceUpgradeActivity.this, R.string.pur_not_completed,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Nothing from this purchase object is stored here.
                            BillingManager.getInstance().refreshInventory();
                        }
                    }, "");
        } catch (Exception e) {
            // A launch that throws is logged and shown to the user the same way as a failed
            // purchase.
            Logger.error(TAG, "launchPurchaseFlow failed: " + e);
            Toast.makeText(this, R.string.pur_not_completed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Trashed items (type 0) and one footer row (type 1) that reloads the preview.
     */
    static final class UpgradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final AdvanceUpgradeActivity activity;

        UpgradeAdapter(AdvanceUpgradeActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the item itself, so the footer layout is used only if the footer
            // item in mediaList has type 1.
            return activity.mediaList.get(position).type;
        }

        @Override
        public int getItemCount() {
            return activity.mediaList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Every type other than 1 gets the media layout.
            if (viewType == 1) {
                return new FooterHolder(inflater.inflate(R.layout.trash_footer_item, parent, false));
            }
            return new TrashItemHolder(inflater.inflate(R.layout.trash_media_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                // The refresh button gets a new listener that points back at this adapter each
                // time it is bound.
                holder.itemView.findViewById(R.id.trash_refresh).setOnClickListener(new TrashRefreshClickListener(this));
                return;
            }
            TrashItemHolder h = (TrashItemHolder) holder;
            SecretMedia media = activity.mediaList.get(position).media;
            // The placeholder goes in first so that a recycled cell does not keep the previous
            // image when the loader is not set up.
            h.image.setImageResource(R.mipmap.ic_album_empty);
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(media.getUri(), h.image);
            }
            // daysLeft is passed as the format argument of the trash_days_left string.
            h.daysLeft.setText(activity.getString(R.string.trash_days_left, media.daysLeft));
        }
    }

    /**
     * Keeps the two views of a trashed item so that binding does not look them up again.
     */
    static final class TrashItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView daysLeft;

        TrashItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.trash_media_iv);
            daysLeft = (TextView) itemView.findViewById(R.id.trash_days_tv);
        }
    }

    static final class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
