/*
 * Inflates the toolbar layout into itself, finds its parts once in the constructor and makes
 * itself the click handler of the navigation part and both option images. onClick then dispatches
 * by comparing the clicked view with these fields. Each part has its own listener field. The
 * setters only store a listener or change one child's text, image or visibility, and can be called
 * in any order after construction.
 */
package com.ralnevo.privateme.business.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;

/**
 * Title bar shared by the app's screens: a navigation part on the start side (logo image, text and
 * title), a centered title, and up to two option images on the end side. Clicks are reported
 * through {@link OptionClickListener#onMenuClick(View, int)} with the index of the part: 0 for the
 * navigation part, 1 for the option menu and 2 for the second option menu.
 */
public class CommonToolbar extends RelativeLayout implements View.OnClickListener {
    private static final int MENU_NAVIGATION = 0;
    private static final int MENU_OPTION = 1;
    private static final int MENU_SEC_OPTION = 2;

    private View navigationLayout;
    private ImageView leftMenuImage;
    private TextView leftMenuText;
    private TextView navigationTitle;
    private TextView toolbarTitle;
    private ImageView optionMenu;
    private ImageView secOptionMenu;

    /**
     * One listener per part, null until set; an option click with no listener does nothing.
     */
    private OptionClickListener navigationClickListener;
    private OptionClickListener optionClickListener;
    private OptionClickListener secOptionClickListener;

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the inflated children become children of the toolbar and can
        // be found by id below.
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this, true);
        navigationLayout = findViewById(R.id.ct_navigation_ll);
        leftMenuImage = (ImageView) findViewById(R.id.ct_left_menu_iv);
        leftMenuText = (TextView) findViewById(R.id.ct_left_menu_tv);
        navigationTitle = (TextView) findViewById(R.id.ct_navigation_title_tv);
        toolbarTitle = (TextView) findViewById(R.id.ct_title_tv);
        optionMenu = (ImageView) findViewById(R.id.ct_option_iv);
        secOptionMenu = (ImageView) findViewById(R.id.ct_sec_option_iv);

        navigationLayout.setOnClickListener(this);
        optionMenu.setOnClickListener(this);
        secOptionMenu.setOnClickListener(this);

        // A background given in the layout XML is kept; only a toolbar without one gets the
        // primary colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        // A minimum only, so content taller than this dimension still makes the bar taller.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.common_toolbar_height));
    }

    /**
     * Without a navigation listener the navigation part works as the back button of the screen.
     */
    @Override
    public void onClick(View v) {
        // Views are compared by identity with the three views registered in the constructor.
        if (v == navigationLayout) {
            if (navigationClickListener != null) {
                // A navigation listener replaces the finishing behaviour; the screen is then not
                // finished as well.
                navigationClickListener.onMenuClick(v, MENU_NAVIGATION);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == optionMenu) {
            if (optionClickListener != null) {
                optionClickListener.onMenuClick(v, MENU_OPTION);
            }
        } else if (v == secOptionMenu) {
            if (secOptionClickListener != null) {
                secOptionClickListener.onMenuClick(v, MENU_SEC_OPTION);
            }
        }
    }

    public void setNavigationClickListener(OptionClickListener listener) {
        this.navigationClickListener = listener;
    }

    public void setOptionClickListener(OptionClickListener listener) {
        this.optionClickListener = listener;
    }

    public void setSecOptionClickListener(OptionClickListener listener) {
        this.secOptionClickListener = listener;
    }

    /**
     * Takes a string resource id; the String overload below sets the text directly.
     */
    public void setNavigationTitle(int resId) {
        navigationTitle.setText(resId);
    }

    public void setNavigationTitle(String title) {
        navigationTitle.setText(title);
    }

    /**
     * GONE takes the title out of the layout, so it uses no space at all rather than leaving a
     * blank gap.
     */
    public void setNavigationTitleEnable(boolean enable) {
        navigationTitle.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setNavigationLogoResource(int resId) {
        leftMenuImage.setImageResource(resId);
    }

    public void setLeftMenuImageEnable(boolean enable) {
        leftMenuImage.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setLeftMenuTextEnable(boolean enable) {
        leftMenuText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Hiding the centred title leaves the navigation title alone, which can show a title on the
     * start side instead.
     */
    public void setToolbarTitleVisiblity(boolean visible) {
        toolbarTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOptionMenuVisible(boolean visible) {
        optionMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOptionMenuResource(int resId) {
        optionMenu.setImageResource(resId);
    }

    public void setSecOptionMenuVisible(boolean visible) {
        secOptionMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the image of the second option; the view keeps whatever visibility
     * setSecOptionMenuVisible gave it.
     */
    public void setSecOptionMenuesource(int resId) {
        secOptionMenu.setImageResource(resId);
    }

    /**
     * Receives the clicks of the toolbar's parts; the index tells which part was clicked.
     */
    public interface OptionClickListener {
        void onMenuClick(View view, int index);
    }
}
