package com.ralnevo.privateme.business.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevo.privateme.R;

/**
 * Market search page laid over the app list when the search tip is tapped: the list fades behind
 * a white cover and the search input slides in and takes the focus. AppSearchView adds and removes
 * it.
 */
public class SearchAppFragment extends BaseFragment {
    View appListLayout;
    View inputLayout;
    AppSearchView searchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_search_app, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The animator helpers below read these fields, so all three are set before either
        // animation starts.
        appListLayout = view.findViewById(R.id.search_app_list_layout);
        inputLayout = view.findViewById(R.id.search_app_input_layout);
        searchView = (AppSearchView) view.findViewById(R.id.search_app_view);
        // Input mode is set before the input fades in, so the view is never seen in another mode.
        searchView.setMode(AppSearchView.INPUT_MODE);

        // The cover goes from 90% to fully opaque white.
        ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0f, 0.1f);
        // Same 300 ms as the input fade below, so the cover and the input finish together.
        backgroundAnimator.setDuration(300);
        backgroundAnimator.addUpdateListener(new SearchBackgroundUpdater(this));
        backgroundAnimator.start();

        // The input is revealed when the fade starts and gets the focus when it ends.
        ObjectAnimator inputAnimator = ObjectAnimator.ofFloat(inputLayout, "alpha", 0f, 1f);
        inputAnimator.setDuration(300);
        // The listener holds the fragment; the focus is given only once the fade has run.
        inputAnimator.addListener(new SearchFadeListener(this));
        inputAnimator.start();
    }
}
