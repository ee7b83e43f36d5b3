/*
 * Shows the remove-ads purchase page: four price items, each bound to one SKU, plus a purchase
 * button and a collapsible ads info panel. start copies the SKUs and the host activity into a new
 * fragment and commits it. onViewCreated later builds a product-id map from those SKUs and
 * attaches each item. Tapping an item makes it the only selected one and updates the number tip,
 * and the purchase button logs the selected product and asks the activity to buy it.
 * ToggleFeedbackPanelListener inflates the panel lazily, and the back key or the panel's own
 * buttons hide it.
 */
package com.ralnevo.privateme.business.purchase;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;
import com.ralnevo.privateme.business.home.BaseFragment;
import com.ralnevo.privateme.business.inappbilling.SkuDetails;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.List;

public class PurchaseNewFragment extends BaseFragment implements View.OnClickListener {
    private PurchasePriceItemView oneMonthView;
    private PurchasePriceItemView threeMonthView;
    private PurchasePriceItemView sixMonthView;
    private PurchasePriceItemView foreverView;
    private TextView numberTipView;
    private AdvanceFeatureActivity activity;
    private View actionButton;
    private View removeAdTipView;
    View aboutAdsView;
    ViewStub aboutAdsStub;
    /**
     * Kept in display order, and onClick walks this list for both selection and purchase.
     */
    private List<PurchasePriceItemView> priceItems = new ArrayList<>();
    /**
     * Filled by start before the view exists, and read only in onViewCreated.
     */
    private List<SkuDetails> skus = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aaf_one_month_fl:
            case R.id.aaf_three_month_fl:
            case R.id.aaf_six_month_fl:
            case R.id.aaf_forever_fl:
                // Radio-style selection: the tapped item is selected and every other item is
                // deselected.
                int viewId = v.getId();
                for (PurchasePriceItemView pview : priceItems) {
                    if (viewId == pview.getId()) {
                        pview.select();
                        // The tip shows the selected item's getNumber value.
                        numberTipView.setText(String.format(PrivateApp.getContext().getString(R.string.pro_recover_number), pview.getNumber()));
                    } else {
                        pview.deselect();
                    }
                }
                break;
            case R.id.fnp__action:
                for (PurchasePriceItemView priceItem : priceItems) {
                    // Only a selected item is bought. The product id picks the analytics event
                    // name, and an unknown id still purchases but logs nothing.
                    if (priceItem.isSelected()) {
                        SkuDetails info = priceItem.getAttachedSku();
                        if ("noad_monthly".equals(info.getProductId())) {
                            Analytics.logEvent(getAppContext(), "pay", "noadsmon");
                        } else if ("noad_quarter".equals(info.getProductId())) {
                            Analytics.logEvent(getAppContext(), "pay", "noadsthmon");
                        } else if ("noad_forever".equals(info.getProductId())) {
                            Analytics.logEvent(getAppContext(), "pay", "noadsforever");
                        } else if ("noad_6month".equals(info.getProductId())) {
                            Analytics.logEvent(getAppContext(), "pay", "noads6mon");
                        }
                        activity.purchaseProduct(priceItem.getAttachedSku());
                    }
                }
                break;
        }
    }

    public static BaseFragment start(AdvanceFeatureActivity activity, List<SkuDetails> skus) {
        return start(activity, skus, false);
    }

    /**
     * skus and activity are set directly on the new instance before the transaction, so both are
     * ready when onViewCreated runs. replace swaps out any fragment already in pur_container.
     */
    public static BaseFragment start(AdvanceFeatureActivity activity, List<SkuDetails> skus, boolean animation) {
        BaseFragment fg = new PurchaseNewFragment();
        ((PurchaseNewFragment) fg).skus.clear();
        ((PurchaseNewFragment) fg).skus.addAll(skus);
        ((PurchaseNewFragment) fg).activity = activity;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.pur_container, fg);
        CursorUtils.commit(tx);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_new_purchase, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oneMonthView = (PurchasePriceItemView) view.findViewById(R.id.aaf_one_month_fl);
        threeMonthView = (PurchasePriceItemView) view.findViewById(R.id.aaf_three_month_fl);
        sixMonthView = (PurchasePriceItemView) view.findViewById(R.id.aaf_six_month_fl);
        foreverView = (PurchasePriceItemView) view.findViewById(R.id.aaf_forever_fl);
        numberTipView = (TextView) view.findViewById(R.id.fnp_number_tip_tv);
        // The tip reads 15 until an item is tapped, since selecting the forever item during attach
        // does not update it.
        numberTipView.setText(String.format(PrivateApp.getContext().getString(R.string.pro_recover_number), "15"));

        priceItems.add(oneMonthView);
        priceItems.add(threeMonthView);
        priceItems.add(sixMonthView);
        priceItems.add(foreverView);

        oneMonthView.setOnClickListener(this);
        threeMonthView.setOnClickListener(this);
        sixMonthView.setOnClickListener(this);
        foreverView.setOnClickListener(this);

        actionButton = view.findViewById(R.id.fnp__action);
        actionButton.setOnClickListener(this);

        aboutAdsStub = (ViewStub) view.findViewById(R.id.fnp_about_ads_stub);
        removeAdTipView = view.findViewById(R.id.fnp_remove_ad_tip_tv);
        removeAdTipView.setOnClickListener(new ToggleFeedbackPanelListener(this));

        View presentFlView = view.findViewById(R.id.fnt_present_fl);

        // Maps product id to SKU for attachPriceItem.
        final GroupedIntruders<String, SkuDetails> skuSet = new GroupedIntruders<>();
        for (SkuDetails skuDetails : skus) {
            skuSet.put(skuDetails.getProductId(), skuDetails);
        }

        attachPriceItem(oneMonthView, skuSet, "noad_monthly", null, null,
                getAppResources().getString(R.string.noad_one_month), 1);

        // Monthly is the base SKU for the longer plans, so each of these shows a reference price
        // of the monthly price times its duration, plus a saved percent.
        attachPriceItem(threeMonthView, skuSet, "noad_quarter", "noad_monthly", null,
                getAppResources().getString(R.string.noad_three_month), 3);

        attachPriceItem(sixMonthView, skuSet, "noad_6month", "noad_monthly", null,
                getAppResources().getString(R.string.noad_six_month), 6);

        // Only the forever item gets the present view, which makes it selected at attach time and
        // gives it the yellow style.
        attachPriceItem(foreverView, skuSet, "noad_forever", "noad_monthly", presentFlView,
                getAppResources().getString(R.string.noad_forever), 24);


        // If any item found no SKU, the host activity is finished; the check runs per item, so
        // finish is called once for each missing SKU.
        for (PurchasePriceItemView priceItem : priceItems) {
            if (priceItem.getAttachedSku() == null && getActivity() != null) {
                getActivity().finish();
            }
        }

        // page-view statistics
        Analytics.logEvent(getAppContext(), "pay", "paypage");
    }

    @Override
    protected final boolean handleBackPress() {
        // Back first closes a visible ads panel and consumes the press; otherwise BaseFragment
        // handles it.
        if (aboutAdsView != null && aboutAdsView.getVisibility() == View.VISIBLE) {
            aboutAdsView.setVisibility(View.GONE);
            return true;
        }
        return super.handleBackPress();
    }

    /**
     * Leaves the view unattached when the target SKU is absent. A missing base SKU only drops the
     * reference price and the saved percent. duration is the month multiplier for the reference
     * price.
     */
    private void attachPriceItem(PurchasePriceItemView view, GroupedIntruders<String, SkuDetails> skuSet, String targetSkuid, String baseSkuid, View present, String title, int duration) {
        SkuDetails skuDetails = skuSet.get(targetSkuid);
        if (skuDetails != null) {
            PriceItemInfo info = new PriceItemInfo();
            info.sku = skuDetails;
            if (!TextUtils.isEmpty(baseSkuid)) {
                info.baseSku = skuSet.get(baseSkuid);
            }
            view.attach(info, present, title, duration);
        }
    }


    /**
     * Pairs an item's own SKU with an optional base SKU used for the per-month comparison.
     */
    final class PriceItemInfo {
        SkuDetails sku;
        SkuDetails baseSku;
    }
}
