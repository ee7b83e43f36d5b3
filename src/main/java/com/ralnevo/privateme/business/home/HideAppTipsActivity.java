/*
 * Shows the hide-app tips layout and binds a CloseOnClickListener for this activity to its OK
 * button.
 */
package com.ralnevo.privateme.business.home;

import android.os.Bundle;

import com.ralnevo.privateme.R;

public class HideAppTipsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hideapp_tips);
        findViewById(R.id.aht_finish_ok_btn).setOnClickListener(new CloseOnClickListener(this));
    }

}
