package com.ralnevo.privateme.business.profile;

/**
 * Data for one profile row. The iconId and viewType fields are package-private.
 */
public final class ProfileItem {
	public int iconRes;
	public CharSequence title;
	public String subtitle;
	public ProfileClickListener clickListener;

	int iconId;
	int viewType;
}
