/*
 * Base class for the charging-screen page fragments. It holds the hosting activity, which the
 * caller sets through setHostActivity. Until a subclass supplies its own layout, the page shows an
 * empty TextView built from the application context.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;

/**
 * 持有宿主Activity的电池页面Fragment基类
 */
public class BaseBatteryFragment extends Fragment {
    /**
     * May stay null. ChargeScreenActivity sets it only for the charging page, right after
     * constructing the fragment and before the fragment is attached.
     */
    protected Activity hostActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new TextView(PrivateApp.getContext());
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }
}
