package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Clicking this item opens the rating through the owner.
 */
final class CommentClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	CommentClickListener(ProfileRecyclerView profilerecyclerview) {
		owner = profilerecyclerview;
	}

	@Override
	public final void onClick(View view) {
		owner.gotoComment();
	}
}
