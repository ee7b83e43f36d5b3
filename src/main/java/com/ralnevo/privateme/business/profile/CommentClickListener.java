package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Clicking this item opens the rating through the owner.
 */
final class CommentClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	CommentClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view is ignored; the owner decides how the rating opens.
		owner.gotoComment();
	}
}
