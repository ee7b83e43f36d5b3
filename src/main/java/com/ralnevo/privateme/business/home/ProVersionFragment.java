package com.ralnevo.privateme.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnevo.privateme.R;

/**
 * Dialog that offers the pro version of the app; its button opens the pro app's store page.
 */
public class ProVersionFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the view itself.
        return inflater.inflate(R.layout.dialog_pro_version, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dpv_get_btn).setOnClickListener(new ProClickListener(this));
    }
}
