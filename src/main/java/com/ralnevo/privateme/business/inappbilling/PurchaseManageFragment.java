/*
 * Screen for a user who already owns a no-ad purchase: it holds the purchases it was started with,
 * offers a manage button, and shows a number derived from the stored purchased SKUs. Both static
 * start methods build the fragment, attach it to the host activity, and commit it into the
 * purchase container.
 */
package com.ralnevo.privateme.business.inappbilling;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.home.BaseFragment;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManageFragment extends BaseFragment {

    private List<Purchase> purchases = new ArrayList<>();

    /**
     * Wraps a single purchase in a list so both entry points share one path; a null purchase
     * becomes a null element.
     */
    public static BaseFragment start(BaseActivity activity, Purchase purchase) {
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        return start(activity, purchases);
    }

    public static BaseFragment start(BaseActivity activity, List<Purchase> purchases) {
        Logger.debug("PurchaseManageFragment", "start, purchase: %s", purchases);
        PurchaseManageFragment fragment = new PurchaseManageFragment();
        fragment.setHostActivity(activity);
        // The purchases are added to the fragment's own list, so later changes to the caller's
        // list do not reach it.
        fragment.purchases.addAll(purchases);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fgTransaction = fragmentManager.beginTransaction();
        fgTransaction.replace(R.id.pur_container, fragment);
        CursorUtils.commit(fgTransaction);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with no parent means the layout params from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.fg_purchase_manage, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View manageBtn = view.findViewById(R.id.pur_manage_btn);
        manageBtn.setOnClickListener(new PurchaseManageClickListener(this));

        TextView numberTipTv = (TextView) view.findViewById(R.id.fnm_number_tip_tv);
        // make sure the billing manager has been created
        BillingManager.getInstance();
        // getPurchaseDays gives 14, 8, 5, 2 or 0 from the stored SKUs, and one is added before
        // display, so a forever purchase shows 15 and no stored purchase shows 1.
        int time = BillingManager.getPurchaseDays() + 1;
        String timeStr = time + "";
        numberTipTv.setText(String.format(PrivateApp.getContext().getString(R.string.pro_recover_number), timeStr));
    }
}
