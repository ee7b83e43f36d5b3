package com.ralnevo.privateme.battery.chargescreen;

import androidx.fragment.app.FragmentActivity;

/**
 * 电池页面Activity基类: a FragmentActivity, so its pages are support fragments.
 */
public class BaseBatteryActivity extends FragmentActivity {
}
