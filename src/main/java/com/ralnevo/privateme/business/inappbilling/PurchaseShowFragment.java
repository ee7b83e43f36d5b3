/*
 * Product picker for the no-ad purchases. start keeps only the forever SKU when forever is
 * preselected and the user has no-ad without a stored forever SKU; otherwise it sorts all given
 * details into month, quarter, forever order and keys them by product ID. If nothing is left, it
 * finishes the activity instead of showing the screen. onViewCreated then shows either the single
 * forever description or one checkbox per available product. onCheckedChanged keeps the boxes
 * mutually exclusive, and PurchaseClickListener reads the chosen box's SkuDetails tag to start the
 * purchase.
 */
package com.ralnevo.privateme.business.inappbilling;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;
import com.ralnevo.privateme.business.home.BaseFragment;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseShowFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * True when only the forever SKU is offered; it decides which layout is shown and how
     * PurchaseClickListener picks the product.
     */
    boolean foreverOnly;
    /**
     * Checkboxes for the available products, filled in month, quarter, forever order;
     * populateOptions pairs them with products by index.
     */
    List<CheckBox> checkBoxes = new ArrayList<>();
    GroupedIntruders<String, SkuDetails> skuDetailsMap = new GroupedIntruders<>();
    AdvanceFeatureActivity activity;

    /**
     * Makes populateOptions check the forever box first; in start it also selects forever-only
     * mode.
     */
    private boolean preselectForever;
    private View useButton;
    private TextView foreverText;

    public static BaseFragment start(AdvanceFeatureActivity activity, List<SkuDetails> detailsList) {
        return start(activity, detailsList, false);
    }

    /**
     * Finishes the activity and returns null when no matching SKU details remain, so callers must
     * handle a null return.
     */
    public static BaseFragment start(AdvanceFeatureActivity activity, List<SkuDetails> detailsList, boolean preselectForever) {
        PurchaseShowFragment fragment = new PurchaseShowFragment();
        fragment.preselectForever = preselectForever;
        fragment.skuDetailsMap.clear();
        final BillingManager billingManager = BillingManager.getInstance();

        // Forever-only mode needs three things: the flag, an active no-ad state, and no stored
        // forever SKU. If detailsList then lacks the forever SKU, the map stays empty and the
        // screen closes.
        if (fragment.preselectForever && billingManager.hasNoAd() && !BillingManager.isForeverPurchased()) {
            for (SkuDetails skuDetails : detailsList) {
                if (skuDetails.getProductId().equals("noad_forever")) {
                    fragment.skuDetailsMap.put(skuDetails.getProductId(), skuDetails);
                    fragment.foreverOnly = true;
                    break;
                }
            }
        } else {
            // The ranks set the display order month, quarter, forever; a SKU without a rank
            // compares equal to everything, so noad_6month or noad_monthly get no fixed position.
            GroupedIntruders<String, Integer> ranks = new GroupedIntruders<>();
            ranks.put("noad_month", 0);
            ranks.put("noad_quarter", 1);
            ranks.put("noad_forever", 2);
            // Sorts the caller's list in place, so the caller sees the new order.
            Collections.sort(detailsList, new SkuOrderComparator(fragment, ranks));

            for (SkuDetails details : detailsList) {
                fragment.skuDetailsMap.put(details.getProductId(), details);
            }
        }

        if (fragment.skuDetailsMap.isEmpty()) {
            Logger.warn("PurchaseShowFragment", "start, sku details list is null.");
            activity.finish();
            return null;
        }

        // The activity is set only after the empty check, so a fragment that is never shown has
        // none.
        fragment.activity = activity;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pur_container, fragment);
        CursorUtils.commit(transaction);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_purchase_show, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        useButton = view.findViewById(R.id.pur_use_btn);
        useButton.setOnClickListener(new PurchaseClickListener(this));

        View checkLayout = view.findViewById(R.id.pur_cb_ll);
        View foreverLayout = view.findViewById(R.id.pur_cb_ll_5);
        if (foreverOnly) {
            checkLayout.setVisibility(View.INVISIBLE);
            foreverLayout.setVisibility(View.VISIBLE);
            foreverText = (TextView) view.findViewById(R.id.pur_forever_tv);
            if (skuDetailsMap.size() > 0) {
                SkuDetails details = skuDetailsMap.valueAt(0);
                if (details != null && "noad_forever".equals(details.getProductId())) {
                    final String price = details.getPrice();
                    // Prefixes the currency code only when the formatted price lacks it: a price
                    // "4.99" with code "USD" gives "USD 4.99", while a price that already contains
                    // "USD" is shown as it is.
                    String priceStr = (price == null || price.contains(details.getPriceCurrencyCode()))
                            ? price : details.getPriceCurrencyCode() + " " + details.getPrice();
                    foreverText.setText(getAppResources().getString(R.string.pur_forever_desc, priceStr));
                }
            }
        } else {
            checkLayout.setVisibility(View.VISIBLE);
            foreverLayout.setVisibility(View.INVISIBLE);
            // A box is added only for products in the map, in the fixed month, quarter, forever
            // order that populateOptions depends on.
            if (skuDetailsMap.containsKey("noad_month")) {
                CheckBox monthCb = (CheckBox) view.findViewById(R.id.pur_month_checkbox);
                monthCb.setOnCheckedChangeListener(this);
                checkBoxes.add(monthCb);
            }

            if (skuDetailsMap.containsKey("noad_quarter")) {
                CheckBox quarterCb = (CheckBox) view.findViewById(R.id.pur_quarter_checkbox);
                quarterCb.setOnCheckedChangeListener(this);
                checkBoxes.add(quarterCb);
            }

            if (skuDetailsMap.containsKey("noad_forever")) {
                CheckBox foreverCb = (CheckBox) view.findViewById(R.id.pur_forever_checkbox);
                foreverCb.setOnCheckedChangeListener(this);
                checkBoxes.add(foreverCb);
            }

            populateOptions();
        }

        Analytics.logEvent(getAppContext(), "pay", "paypage");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking a box turns the others off; unchecking changes nothing else, so no box may
        // end up checked, and then the click listener finds no product and finishes the activity.
        if (isChecked) {
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox != buttonView && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        }
    }

    private void populateOptions() {
        if (skuDetailsMap.isEmpty()) {
            return;
        }

        GroupedIntruders<String, CheckBox> cbMap = new GroupedIntruders<>();

        // show the product list
        for (int i = 0; i < skuDetailsMap.values().size(); i++) {
            SkuDetails details = null;
            if (i == 0) {
                details = skuDetailsMap.get("noad_month");
            } else if (i == 1) {
                details = skuDetailsMap.get("noad_quarter");
            } else {
                details = skuDetailsMap.get("noad_forever");
            }

            final String price = details.getPrice();
            String priceStr = (price == null || price.contains(details.getPriceCurrencyCode()))
                    ? price : details.getPriceCurrencyCode() + " " + details.getPrice();

            CheckBox checkBox = checkBoxes.get(i);
            // The tag carries the SkuDetails that PurchaseClickListener reads back on click.
            checkBox.setTag(details);
            cbMap.put(details.getProductId(), checkBox);
            if ("noad_month".equals(details.getProductId())) {
                checkBox.setText(getAppResources().getString(R.string.pur_month_desc, priceStr));
            } else if ("noad_quarter".equals(details.getProductId())) {
                checkBox.setText(getAppResources().getString(R.string.pur_quarter_desc, priceStr));
            } else if ("noad_forever".equals(details.getProductId())) {
                checkBox.setText(getAppResources().getString(R.string.pur_forever_desc, priceStr));
            }
        }

        boolean checkedFirst = false;
        // The forever box is preselected before the loop, so the loop does not check the first
        // visible box by default.
        if (preselectForever) {
            CheckBox checkBox = cbMap.get("noad_forever");
            if (checkBox != null) {
                checkBox.setChecked(true);
                checkedFirst = true;
            }
        }
        // Boxes not paired with a product are hidden; when nothing was preselected, the first
        // paired box is checked so that one product starts selected.
        for (CheckBox checkBox : checkBoxes) {
            if (!cbMap.values().contains(checkBox)) {
                checkBox.setVisibility(View.GONE);
            } else if (!checkedFirst) {
                checkBox.setChecked(true);
                checkedFirst = true;
            }
        }
    }
}
