/*
 * Shows one big banner ad, filling in the title, summary, banner, logo and action text from the
 * BigBannerData passed to newInstance(). The close icon reports to an OnAdCloseListener, and the
 * rest of the page swallows clicks. When the banner has no helper, AdManager prepares the click
 * area for the browse banner type; when it has one, the click area opens the ad through that
 * helper. Each view creation logs an ad-show analytics event.
 */
package com.ralnevo.privateme.browser.details;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.browser.home.BrowserHomeAdapter.BigBannerData;
import com.ralnevo.privateme.business.home.BaseFragment;
import com.ralnevo.privateme.sdk.Analytics;

public class BrowseAdFragment extends BaseFragment {

    /**
     * ad and activity are set as plain fields, not fragment arguments, so they are lost when the
     * system recreates the fragment.
     */
    public static BrowseAdFragment newInstance(Activity activity, BigBannerData ad) {
        BrowseAdFragment f = new BrowseAdFragment();
        f.ad = ad;
        f.activity = activity;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment that the system restores has no ad (it is not saved), so it shows nothing.
        if (ad == null) {
            // Returning null also means onViewCreated is not called, so its reads of ad never see
            // null.
            return null;
        }
        return inflater.inflate(R.layout.fg_browse_ad, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.fba_title_tv);
        summaryView = (TextView) view.findViewById(R.id.fba_summary_tv);
        bannerView = (ImageView) view.findViewById(R.id.fba_banner_iv);
        logoView = (ImageView) view.findViewById(R.id.fba_logo_iv);
        installButton = (TextView) view.findViewById(R.id.fba_install_btn);
        closeView = view.findViewById(R.id.fba_close_iv);

        closeView.setOnClickListener(new CloseClickListener(this));

        titleView.setText(ad.getTitle());
        summaryView.setText(ad.getSummary());
        bannerView.setImageBitmap(ad.getBanner());
        logoView.setImageBitmap(ad.getLogo());
        installButton.setText(ad.getActionText());

        // Registering a listener makes the root clickable, so taps on empty parts are consumed
        // instead of reaching views behind the fragment.
        view.setOnClickListener(new EmptyClickListener(this));
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.fba_ad_click_rl);
        // Without a helper, AdManager fills the click area itself; with one, the click area opens
        // the ad through AdClickListener.
        if (ad.helper == null) {
            AdManager.getInstance().prepareView(AdConfig.AdType.BROWSER_BROWSE_BANNER, viewGroup);
        } else {
            viewGroup.setOnClickListener(new AdClickListener(this));
            ad.helper.onDestroy();
        }

        Analytics.logEvent(PrivateApp.getContext(), "adclick", "Pbveiw_adshow");
    }

    /**
     * Without a listener, tapping the close icon does nothing.
     */
    public void setOnAdCloseListener(OnAdCloseListener l) {
        closeListener = l;
    }

    BigBannerData ad;

    Activity activity;

    OnAdCloseListener closeListener;

    private TextView titleView;
    private TextView summaryView;
    private ImageView bannerView;
    private ImageView logoView;
    private TextView installButton;
    private View closeView;

    public interface OnAdCloseListener {
        void onClose();
    }
}
