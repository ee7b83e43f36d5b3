package com.ralnevo.privateme.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.HomeDrawerLayout.DrawerCloseListener;
import com.ralnevo.privateme.business.profile.ProfileRecyclerView;

/**
 * The home screen's drawer: the profile list (lock, calculator disguise, market, help, about,
 * ...). An option that opens another screen first closes the drawer through the host, which then
 * runs the option's close listener.
 */
public class ProfileTabFragment extends BaseFragment implements ProfileRecyclerView.OptionClickListener {

    private View rootView;
    private ProfileRecyclerView profileList;
    private boolean recoverScroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so later calls return the same root and the list
        // keeps its state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fg_profile_tab, container, false);
            profileList = (ProfileRecyclerView) rootView.findViewById(R.id.profile_rv);
            profileList.setOnOptionClick(this);
        }
        return rootView;
    }

    @Override
    public void setHostActivity(BaseActivity activity) {
        super.setHostActivity(activity);
        // The list does not exist yet when the host is set before onCreateView; onViewCreated
        // attaches it then.
        if (profileList != null) {
            profileList.attachBaseActivity(activity);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileList.attachBaseActivity(getHostActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches and tips may have changed on the screens the drawer opened.
        profileList.reloadDataSync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileList != null) {
            profileList.destroy();
        }
    }

    @Override
    public void onOptionClickListener(DrawerCloseListener listener) {
        BaseActivity host = getHostActivity();
        // Only the home tab activity has a drawer to close. On any other host the listener runs at
        // once, and a null listener does nothing.
        if (host instanceof HomeTabActivity) {
            ((HomeTabActivity) host).setDrawerListenerAndClose(listener);
        } else if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Called whenever the drawer closes: the list starts from its top the next time it opens.
     */
    public void setRecoverScroll() {
        // The flag stays set when the list does not exist yet, so that openProDialog can scroll to
        // the top later.
        recoverScroll = true;
        if (profileList != null) {
            profileList.scrollToPosition(0);
            recoverScroll = false;
        }
    }

    /**
     * Opens the "protect PrivateMe" dialog of the drawer (lock and calculator disguise).
     */
    public void openProDialog() {
        if (profileList != null) {
            // A scroll that was asked for before the list existed is carried out here.
            if (recoverScroll) {
                profileList.scrollToPosition(0);
                recoverScroll = false;
            }
            profileList.gotoProtectPrivateMe();
        }
    }
}
