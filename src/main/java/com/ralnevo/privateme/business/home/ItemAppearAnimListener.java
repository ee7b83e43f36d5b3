/*
 * Drives the drag-to-delete preview for one app. When its animation starts, the fragment's drag
 * view is shown and filled with the app's label and icon. When the animation ends, the fragment
 * opens the delete dialog for that app, row and list item.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ralnevo.privateme.business.AppModel;

final class ItemAppearAnimListener extends AnimatorListenerAdapter {
    final HomeFragment fragment;

    final AppModel appModel;

    final RecyclerView.ViewHolder holder;
    final HomeAdapter.ListItem listener;

    ItemAppearAnimListener(HomeFragment fragment, AppModel appModel, RecyclerView.ViewHolder holder, HomeAdapter.ListItem listener) {
        this.fragment = fragment;
        this.appModel = appModel;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The view is filled at the start rather than the end, so the label and icon are visible
        // for the whole animation.
        this.fragment.dragView.setVisibility(View.VISIBLE);
        this.fragment.appTitle.setText(this.appModel.getLabel());
        this.fragment.appIcon.setImageDrawable(this.appModel.getIcon());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The dialog opens only after the animation finishes, and it receives the same holder and
        // list item this listener captured.
        this.fragment.showDeleteDialog(this.appModel, this.holder, this.listener);
    }
}
