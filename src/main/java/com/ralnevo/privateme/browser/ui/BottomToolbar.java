/*
 * Inflates a bar of five buttons into itself and routes each click, by view id, to one method of
 * the OnBottomNavigationListener. The enable setters disable a button and dim it; the menu button
 * has no setter and keeps its inflated state. Clicks do nothing until a listener is set.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnevo.privateme.R;

/**
 * The browser's bottom bar: back, forward, home, menu and the collection. Each button hands on
 * to the OnBottomNavigationListener; disabled buttons are dimmed and do nothing.
 */
public class BottomToolbar extends LinearLayout implements View.OnClickListener {

    /**
     * What the buttons of the bar do.
     */
    public interface OnBottomNavigationListener {
        /**
         * The back button.
         */
        void goBack();

        void goForward();

        void openHome();

        void showMenu();

        /**
         * The collection button, which setCollectionEnable can switch off.
         */
        void openCollection();
    }

    private View backButton;
    private View forwardButton;
    private View homeButton;
    private View menuButton;
    private View collectionButton;
    private OnBottomNavigationListener listener;

    public BottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this bar. The layout must contain
        // all five ids, or the setOnClickListener calls below fail on null.
        LayoutInflater.from(context).inflate(R.layout.br_bottom_toolbar, this, true);
        backButton = findViewById(R.id.bbt_back_iv);
        forwardButton = findViewById(R.id.bbt_forward_iv);
        homeButton = findViewById(R.id.bbt_home_iv);
        menuButton = findViewById(R.id.bbt_menu_iv);
        collectionButton = findViewById(R.id.bbt_collection_iv);
        // All five buttons share this one OnClickListener, and onClick tells them apart by id.
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
    }

    /**
     * Only one listener is held at a time: a later call replaces it, and null makes the bar ignore
     * clicks.
     */
    public void setOnBottomNavigation(OnBottomNavigationListener listener) {
        this.listener = listener;
    }

    public void setBackwardEnable(boolean enable) {
        setButtonEnable(backButton, enable);
    }

    public void setForwardEnable(boolean enable) {
        setButtonEnable(forwardButton, enable);
    }

    public void setHomeEnable(boolean enable) {
        setButtonEnable(homeButton, enable);
    }

    public void setCollectionEnable(boolean enable) {
        setButtonEnable(collectionButton, enable);
    }

    /**
     * Alpha shows the state, 1.0 when enabled and 0.3 when disabled.
     */
    private static void setButtonEnable(View button, boolean enable) {
        button.setEnabled(enable);
        button.setAlpha(enable ? 1.0f : 0.3f);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener is set or the button is disabled.
        if (listener == null || !view.isEnabled()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.bbt_back_iv) {
            listener.goBack();
        } else if (id == R.id.bbt_forward_iv) {
            listener.goForward();
        } else if (id == R.id.bbt_home_iv) {
            listener.openHome();
        } else if (id == R.id.bbt_menu_iv) {
            listener.showMenu();
        } else if (id == R.id.bbt_collection_iv) {
            listener.openCollection();
        }
    }
}
