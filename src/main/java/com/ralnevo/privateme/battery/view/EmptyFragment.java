package com.ralnevo.privateme.battery.view;

import com.ralnevo.privateme.battery.chargescreen.BaseBatteryFragment;

/**
 * The charge screen's blank page; swiping to it closes the screen.
 */
public class EmptyFragment extends BaseBatteryFragment {
}
