package com.ralnevo.privateme.business.pstep;

import android.os.Bundle;
import android.widget.CheckBox;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.local.DataManager;

/**
 * The floating step's setting: one checkbox that turns the ball on or off. Turning it on without
 * the overlay permission sends the user to grant it; back here the box is ticked and the ball
 * attached once the permission is there.
 */
public class PStepSettingActivity extends BaseActivity {

    CheckBox openCheckBox;

    /**
     * Set when the user was sent to grant the overlay permission; the next resume checks it again.
     */
    boolean resumeCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pstep_setting);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.pstep_toolbar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setOptionMenuVisible(false);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitle(R.string.pstep_setting_title);
        toolbar.setNavigationTitleEnable(true);

        openCheckBox = (CheckBox) findViewById(R.id.pstep_open_cb);
        openCheckBox.setChecked(!PStepManager.isPStepClosed() && PStepStatus.canDrawOverlays(this));
        openCheckBox.setOnClickListener(new PStepToggleListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeCheck) {
            resumeCheck = false;
            if (PStepStatus.canDrawOverlays(this)) {
                openCheckBox.setChecked(true);
                PStepManager.getInstance().attach();
                DataManager.getInstance().putBoolean("pstep_closed", false, new DataManager.DATA_FILES[0]);
            }
        }
    }
}
