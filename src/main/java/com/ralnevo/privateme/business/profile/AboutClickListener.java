/*
 * On click, passes the held AboutActivity to AboutActivity.openWebsite, whichever view was
 * clicked.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class AboutClickListener implements ProfileClickListener {
   final AboutActivity owner;

   AboutClickListener(AboutActivity ac) {
      owner = ac;
   }

   @Override
   public final void onClick(View view) {
      AboutActivity.openWebsite(owner);
   }
}
