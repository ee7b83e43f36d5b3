/*
 * When an animation on a row ends, resets that row's item view to scale 1.0 on both axes. This
 * keeps the row from staying at its animated size.
 */
package com.ralnevo.privateme.business.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds both the fragment and the one view holder whose item view is reset.
 */
final class ProfileAnimatorListener extends AnimatorListenerAdapter {
	final ProfileRecyclerView owner;

	final RecyclerView.ViewHolder holder;

	ProfileAnimatorListener(ProfileRecyclerView owner, RecyclerView.ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);
		holder.itemView.setScaleX(1.0F);
		holder.itemView.setScaleY(1.0F);
	}
}
