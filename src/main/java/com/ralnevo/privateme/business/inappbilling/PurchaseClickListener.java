/*
 * Click handler for the buy button on PurchaseShowFragment: it picks the product to buy, logs an
 * analytics event for it, and starts the purchase through the host activity.
 */
package com.ralnevo.privateme.business.inappbilling;

import android.view.View;
import android.widget.CheckBox;

import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

final class PurchaseClickListener implements View.OnClickListener {

    final PurchaseShowFragment fragment;

    PurchaseClickListener(PurchaseShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SkuDetails details = null;
        // In forever-only mode the map holds just the forever SKU, so its first entry is the
        // product; otherwise the checked box's tag carries its SkuDetails.
        if (fragment.foreverOnly) {
            details = fragment.skuDetailsMap.valueAt(0);
        } else {
            // If several boxes were checked, the last one in list order wins, though
            // onCheckedChanged keeps at most one checked.
            for (CheckBox checkBox : fragment.checkBoxes) {
                if (checkBox.isChecked() && checkBox.getTag() != null) {
                    details = (SkuDetails) checkBox.getTag();
                }
            }
        }

        // With nothing chosen, the host activity is finished and no purchase starts.
        if (details == null) {
            Logger.warn("PurchaseShowFragment", "onClick, details is null.");
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
            return;
        }

        // noad_6month and noad_monthly log no event here, but they are still purchased below.
        if ("noad_month".equals(details.getProductId())) {
            Analytics.logEvent(fragment.getAppContext(), "pay", "noadsmon");
        } else if ("noad_quarter".equals(details.getProductId())) {
            Analytics.logEvent(fragment.getAppContext(), "pay", "noadsthmon");
        } else if ("noad_forever".equals(details.getProductId())) {
            Analytics.logEvent(fragment.getAppContext(), "pay", "noadsforever");
        }
        fragment.activity.purchaseProduct(details);
    }

}
