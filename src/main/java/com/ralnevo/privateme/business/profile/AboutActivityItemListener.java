package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Link row of the About screen: opens the website in the in-app browser.
 */
final class AboutActivityItemListener implements ProfileClickListener {
   final AboutActivity owner;

   AboutActivityItemListener(AboutActivity ac) {
      owner = ac;
   }

   /**
    * The clicked view is not used; AboutActivity decides which link opens.
    */
   @Override
   public final void onClick(View view) {
      AboutActivity.openLink(owner);
   }
}
