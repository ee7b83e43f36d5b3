/*
 * Shows a tip screen with a purchase option and a continue option on behalf of HomeTabActivity.
 * newInstance stores the hosting activity directly on the fragment. The two text views are given
 * TipsShowClickListener and TipsHideClickListener, both of which receive this fragment.
 * shouldShowThisTime decides whether the tip should appear at all.
 */
package com.ralnevo.privateme.business.home;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.client.local.DataManager;

public class AdvanceTipsFragment extends BaseFragment {
    HomeTabActivity homeActivity;
    private View purchaseView;
    private View continueView;

    public static AdvanceTipsFragment newInstance(HomeTabActivity activity) {
        AdvanceTipsFragment fragment = new AdvanceTipsFragment();
        fragment.homeActivity = activity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_advance_tips, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        purchaseView = view.findViewById(R.id.fat_purchase_tv);
        continueView = view.findViewById(R.id.fat_continue_tv);
        purchaseView.setOnClickListener(new TipsShowClickListener(this));
        continueView.setOnClickListener(new TipsHideClickListener(this));
    }

    public static boolean shouldShowThisTime() {
        // True only when all three hold: hasNoAd reports false, the "advance_tip_showed" flag is
        // not set, and the package "com.android.vending" is installed. If any one fails, for
        // example the flag has already been set, the tip is not shown.
        return !BillingManager.getInstance().hasNoAd() && !DataManager.getInstance().getBoolean("advance_tip_showed") && AppUtils.isAppInstalled(PrivateApp.getContext(), "com.android.vending");
    }
}
