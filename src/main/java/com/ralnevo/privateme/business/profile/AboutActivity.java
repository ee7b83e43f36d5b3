/*
 * Builds the About screen. onCreate fills items with three entries (website, support mail, link),
 * binds them in order to the three option rows, shows the app icon and version, and prepares a
 * privacy popup that the toolbar menu opens. The static helpers take the activity and read items
 * by index, so they only work after onCreate has filled the list. A tap on either of the popup's
 * two text views dismisses the popup and opens a policy page, chosen by the device language,
 * through PrivateProtocolActivity.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.business.web.CommonBrowserActivity;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AboutActivity extends BaseActivity implements View.OnClickListener,
        CommonToolbar.OptionClickListener {
    private CommonToolbar toolbar;
    private ProfileOptionItemView firstOption;
    private ProfileOptionItemView secondOption;
    private ProfileOptionItemView thirdOption;
    /**
     * Package-private and filled in onCreate. Index 0 is the website entry, 1 the mail entry and 2
     * the link entry; the static helpers and option rows depend on that order.
     */
    List<ProfileItem> items;
    private TextView versionText;

    /**
     * Inflated once in onCreate and reused as the popup's content each time the menu is tapped.
     */
    private View popupView;

    private TextView privacyPolicyText;

    private TextView privacyClauseText;

    /**
     * Created on the first menu tap and kept for later taps.
     */
    private PopupWindow popupWindow;

    /**
     * Opens the in-app browser, titled with the app name, on the URL held as the first item's
     * subtitle, then logs the visit.
     */
    static void openWebsite(AboutActivity activity) {
        Intent intent = new Intent(activity, CommonBrowserActivity.class);
        intent.putExtra("key_title", activity.getResources().getString(R.string.app_name));
        intent.putExtra("key_url", activity.items.get(0).subtitle);
        activity.startActivity(intent);
        Analytics.logEvent(activity, "about", "Acmeworks");
    }

    static void sendFeedbackMail(AboutActivity activity) {
        // The address is taken from a one-element array. The same address is shown as the mail
        // item's subtitle, so the two must change together.
        Uri uri = Uri.parse("mailto:" + (new String[]{"support@acmeworks.example"})[0]);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.feedback_theme_content));
        // When no app can take a mailto intent, startActivity throws. The catch swallows the
        // error, so nothing happens and the event is not logged.
        try {
            activity.startActivity(intent);
            Analytics.logEvent(activity, "about", "mail");
        } catch (Throwable e) {
        }
    }

    // Opens the website address of the first option under the title of the third one
    static void openLink(AboutActivity activity) {
        Intent intent = new Intent(activity, CommonBrowserActivity.class);
        intent.putExtra("key_title", activity.items.get(2).title);
        intent.putExtra("key_url", activity.items.get(0).subtitle);
        activity.startActivity(intent);
    }

    /**
     * NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ImageView imageView = (ImageView) findViewById(R.id.about_icon);

        // A missing package only leaves the layout's default image in place.
        try {
            imageView.setImageDrawable(getPackageManager().getApplicationIcon(getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        items = new ArrayList<ProfileItem>();

        ProfileItem item1 = new ProfileItem();
        item1.iconId = R.mipmap.trig_url_icon;
        item1.title = this.getResources().getString(R.string.about_opt_tirg_url);
        // Shown as the first row's description and also used as the URL by the two browser
        // helpers.
        item1.subtitle = "http://www.acmeworks.example";
        item1.clickListener = new AboutClickListener(this);
        items.add(item1);

        ProfileItem item2 = new ProfileItem();
        item2.iconId = R.mipmap.mail_icon;
        item2.title = this.getResources().getString(R.string.about_opt_mail);
        item2.subtitle = "support@acmeworks.example";
        item2.clickListener = new AboutActivityBackListener(this);
        items.add(item2);

        // No subtitle is set here, so the third row gets no description text.
        ProfileItem item3 = new ProfileItem();
        item3.iconId = R.mipmap.link_icon;
        item3.title = this.getResources().getString(R.string.about_opt_link);
        item3.clickListener = new AboutActivityItemListener(this);
        items.add(item3);

        // Inflated with no parent, so the popup size is set in onMenuClick rather than taken from
        // the layout root.
        popupView = LayoutInflater.from(this).inflate(R.layout.about_popu_window, null);

        privacyPolicyText = (TextView) popupView.findViewById(R.id.private_policy_tv);
        privacyPolicyText.setOnClickListener(this);

        privacyClauseText = (TextView) popupView.findViewById(R.id.private_clause_tv);
        privacyClauseText.setOnClickListener(this);

        // The option menu is turned on here, and its taps reach onMenuClick through the listener
        // set below.
        toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.prf_opt_about);
        toolbar.setOptionMenuVisible(true);
        toolbar.setOptionClickListener(this);

        // Each row is bound from items by the same index, so rows and items must stay in the same
        // order.
        firstOption = (ProfileOptionItemView) findViewById(R.id.opt1);
        secondOption = (ProfileOptionItemView) findViewById(R.id.opt2);
        thirdOption = (ProfileOptionItemView) findViewById(R.id.opt3);

        firstOption.setIcon(items.get(0).iconId);
        firstOption.setText(items.get(0).title);
        firstOption.setLineVisibility(true);
        firstOption.setOptDescribleVisibility(true);
        firstOption.setOptDescribeText(items.get(0).subtitle);
        firstOption.setProfileOnClickList(items.get(0).clickListener);
        firstOption.setOptionIconVisiblity(true);
        firstOption.showOptinDefaultMargin();
        firstOption.setOptionBackgroundResource(R.drawable.app_item_bg);

        secondOption.setIcon(items.get(1).iconId);
        secondOption.setText(items.get(1).title);
        secondOption.setOptDescribleVisibility(true);
        secondOption.setOptDescribeText(items.get(1).subtitle);
        secondOption.setProfileOnClickList(items.get(1).clickListener);
        secondOption.setOptionIconVisiblity(true);
        secondOption.showOptinDefaultMargin();
        secondOption.setOptionBackgroundResource(R.drawable.app_item_bg);

        thirdOption.setIcon(items.get(2).iconId);
        thirdOption.setText(items.get(2).title);
        thirdOption.setProfileOnClickList(items.get(2).clickListener);
        thirdOption.setOptionIconVisiblity(true);
        thirdOption.showOptinDefaultMargin();
        thirdOption.setOptionBackgroundResource(R.drawable.app_item_bg);

        versionText = (TextView) findViewById(R.id.version_tv);
        // If the package lookup fails, versionName stays null and is passed as is to the version
        // format string.
        String versionName = null;
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String content = getResources().getString(R.string.version_name, versionName);
        versionText.setText(content);

    }

    @Override
    public void onMenuClick(View view, int optionId) {
        // Only option id 1 opens the popup; any other id is ignored.
        if (optionId != 1) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }

        // All settings are applied on every tap, even when the popup is reused.
        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable is set alongside outside-touchable, which lets a tap
        // outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupListAnimUpDown);
        // Anchored under the tapped view with no offset.
        popupWindow.showAsDropDown(view, 0, 0);
    }


    @Override
    public void onClick(View v) {
        // popupWindow is not null here. These two text views sit in popupView, which is only shown
        // after onMenuClick has created the popup.
        popupWindow.dismiss();
        // The default locale's language code picks the page. A device set to Chinese reports "zh"
        // and gets the cn path, while "en", "fr" or any other code gets the en path.
        String language = Locale.getDefault().getLanguage();
        switch (v.getId()) {
            case R.id.private_policy_tv:
                // start private policy
                String url = language
                        .equalsIgnoreCase("zh") ? "http://acmeworks.example/cn/pp/"
                        : "http://acmeworks.example/en/pp/";

                String title = getResources().getString(R.string.private_policy);
                PrivateProtocolActivity.start(this, url, title);
                // Applied right after the start call so the transition affects the opening of the
                // policy screen.
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                Analytics.logEvent(AboutActivity.this, "about", "private");
                break;
            case R.id.private_clause_tv:
                String url2 = language
                        .equalsIgnoreCase("zh") ? "http://acmeworks.example/cn/private/"
                        : "http://acmeworks.example/en/private/";
                String title2 = getResources().getString(R.string.private_clause);
                PrivateProtocolActivity.start(this, url2, title2);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                Analytics.logEvent(AboutActivity.this, "about", "service");
                break;

            default:
                break;
        }
    }

}
