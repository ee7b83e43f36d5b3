/*
 * Keeps the open state in one flag that openMenu and closeMenu check first, so repeated calls do
 * nothing, and it handles the clicks of all four child views itself. Opening shows the mask and
 * fades the items in while turning the button to 45 degrees. Closing hides both at once,
 * cancelling any running fade, turns the button back and tells the listener onMenuClosed. A choice
 * closes the menu before its listener method runs, so onMenuClosed comes first.
 */
package com.ralnevo.privateme.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnevo.privateme.R;

/**
 * Floating "+" button of the vault screens. A click opens a menu of two choices, add photos and
 * add videos, over a dimmed mask; a click on the mask or the button closes it again.
 */
public class FloatingAddMenu extends FrameLayout implements View.OnClickListener {
    /**
     * Milliseconds for the fade and for the button rotation.
     */
    private static final long ANIMATION_DURATION = 200L;

    private View maskView;
    private View itemsLayout;
    private View addPhotoView;
    private View addVideoView;
    private View addButton;
    private boolean menuOpen;
    private OnMenuClickListener listener;

    public FloatingAddMenu(Context context) {
        this(context, null);
    }

    public FloatingAddMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.floating_add_menu, this, true);
        maskView = findViewById(R.id.fam_mask);
        itemsLayout = findViewById(R.id.fam_items_ll);
        addPhotoView = findViewById(R.id.fam_add_photo_tv);
        addVideoView = findViewById(R.id.fam_add_video_tv);
        addButton = findViewById(R.id.fam_add_iv);
        maskView.setOnClickListener(this);
        addPhotoView.setOnClickListener(this);
        addVideoView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    public void setAddItemClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    private void openMenu() {
        if (menuOpen) {
            return;
        }
        menuOpen = true;
        maskView.setVisibility(View.VISIBLE);
        itemsLayout.setVisibility(View.VISIBLE);
        // Starts from fully transparent so each opening fades in, even after a close cancelled a
        // fade halfway.
        itemsLayout.setAlpha(0f);
        itemsLayout.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
        addButton.animate().rotation(45f).setDuration(ANIMATION_DURATION).start();
    }

    public void closeMenu() {
        if (!menuOpen) {
            return;
        }
        menuOpen = false;
        maskView.setVisibility(View.GONE);
        // Stops a fade still running from an opening a moment ago.
        itemsLayout.animate().cancel();
        itemsLayout.setVisibility(View.GONE);
        addButton.animate().rotation(0f).setDuration(ANIMATION_DURATION).start();
        // Reached only when the menu was actually open, since a closed menu returns early above.
        if (listener != null) {
            listener.onMenuClosed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            if (menuOpen) {
                closeMenu();
            } else {
                openMenu();
            }
        } else if (v == maskView) {
            closeMenu();
        } else if (v == addPhotoView) {
            closeMenu();
            if (listener != null) {
                listener.onAddPhotoClick();
            }
        } else if (v == addVideoView) {
            closeMenu();
            if (listener != null) {
                listener.onAddVideoClick();
            }
        }
    }

    public interface OnMenuClickListener {
        void onAddVideoClick();

        void onAddPhotoClick();

        void onMenuClosed();
    }
}
