/*
 * Click handler that closes the speed-up activity by calling finish, whichever view it is attached
 * to.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

final class RemoveAdClickListener implements View.OnClickListener {
    final SpeedUpActivity activity;

    RemoveAdClickListener(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
