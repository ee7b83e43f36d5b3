/*
 * Shows a tip screen and hands this activity to a FinishOnClickListener on its button.
 */
package com.ralnevo.privateme.business.pstep;

import android.os.Bundle;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseActivity;

public class FloatingWindowTipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floating_windwo_tip);
		findViewById(R.id.floating_konw_btn).setOnClickListener(
				new FinishOnClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Zero resource ids turn off the pending transition animation when this screen is paused.
		overridePendingTransition(0, 0);
	}
}
