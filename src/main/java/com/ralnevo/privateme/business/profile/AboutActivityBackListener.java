package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Mail row of the About screen: writes a feedback mail to the support address.
 */
final class AboutActivityBackListener implements ProfileClickListener {
   final AboutActivity owner;

   AboutActivityBackListener(AboutActivity ac) {
      owner = ac;
   }

   /**
    * The clicked view is not used. Every click starts a new feedback mail through AboutActivity.
    */
   @Override
   public final void onClick(View view) {
      AboutActivity.sendFeedbackMail(owner);
   }
}
