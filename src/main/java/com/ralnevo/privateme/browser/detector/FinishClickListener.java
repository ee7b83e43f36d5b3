/*
 * Finishes the detector activity on click; the activity's finish() override also closes the launch
 * gate.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View v) {
    activity.finish();
  }
  final DetectorActivity activity;
  
  FinishClickListener(DetectorActivity activity) {
    this.activity = activity;
  }
}
