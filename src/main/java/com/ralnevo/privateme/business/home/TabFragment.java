/*
 * Fragment whose whole view is a centred 20sp TextView on white showing the "name" argument, or
 * "Default" when there are no arguments. If arguments exist without "name", getString returns null
 * and the text shows empty.
 */
package com.ralnevo.privateme.business.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabFragment extends BaseFragment {
    private String title = "Default";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            title = getArguments().getString("name");
        }

        TextView tv = new TextView(getActivity());
        tv.setTextSize(20);
        tv.setBackgroundColor(Color.parseColor("#ffffffff"));
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);

        return tv;
    }
}
