/*
 * Click listener that shows the touch menu panel by calling setShowing(true) on it.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

final class ShowOnClickListener implements View.OnClickListener {

    final TouchMenu panel;

    ShowOnClickListener(TouchMenu f2) {
        panel = f2;
    }

    @Override
    public final void onClick(View view) {
        panel.setShowing(true);
    }
}
