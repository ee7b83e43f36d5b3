/*
 * Click callback type held in ProfileItem.clickListener, implemented by each row listener.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

public interface ProfileClickListener {

	public void onClick(View view);
}
