package com.ralnevo.privateme.business.profile;

import android.view.View;

import com.ralnevo.privateme.business.home.AddHideAppActivity;
import com.ralnevo.privateme.business.home.HomeTabActivity;

/**
 * A tap on the dimmed area around the share sheet closes the sheet, as its cancel button does.
 */
final class SharePrivateMeClickListener implements View.OnClickListener {
    final SharePrivateMeFragment fragment;

    SharePrivateMeClickListener(SharePrivateMeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * getActivity() is null once the fragment is detached; both instanceof tests then fail and the
     * tap does nothing. Any other host activity is ignored too.
     */
    @Override
    public final void onClick(View view) {
        if (fragment.getActivity() instanceof HomeTabActivity) {
            ((HomeTabActivity) fragment.getActivity()).hideShareFragment();
        } else if (fragment.getActivity() instanceof AddHideAppActivity) {
            ((AddHideAppActivity) fragment.getActivity()).closeShareWindow();
        }
    }
}
