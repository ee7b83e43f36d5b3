package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.graphics.Point;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Abstract class designed to provide a set of methods for animating
 * {@link FloatingActionMenu}s.
 * 
 */
public abstract class MenuAnimationHandler {

    /**
     * Selects which final placement applyAnimationState gives an item.
     */
    protected enum ActionType {
        OPENING,
        CLOSING
    }
    
    /**
     * The menu that is using this MenuAnimationHandler for reference.
     */
    protected TouchMenu menu;

    /**
     * Default class constructor.
     */
    public MenuAnimationHandler() {

    }

    /**
     * Used to set this MenuAnimationHandler's menu for reference.
     * 
     * @param menu The menu to use
     */
    public final void setMenu(TouchMenu menu) {
        this.menu = menu;
    }

    /**
     * Animate the opening of the {@link FloatingActionMenu} using the given
     * center.
     * 
     * @param centerPoint The center reference of the menu
     */
    public void animateOpen(Point centerPoint) {
        // Subclasses that call super get this null check before animating.
        if (menu == null)
            throw new NullPointerException(
                    "MenuAnimationHandler cannot animate without a valid FloatingActionMenu.");

        // Implementations override this
    }

    /**
     * Animate the closing of the {@link FloatingActionMenu} using the given center.
     * 
     * @param centerPoint The center reference of the menu
     */
    public void animateClose(Point centerPoint) {
        if (menu == null)
            throw new NullPointerException(
                    "MenuAnimationHandler cannot animate without a valid FloatingActionMenu.");

        // Implementations override this
    }

    /**
     * Returns whether or not the menu is animating.
     * 
     * @return <b>true</b> if animating, <b>false</b> otherwise
     */
    public abstract boolean isAnimating();

    /**
     * Sets the boolean of the menu to reflect whether animating or not.
     * 
     * @param isAnimating <b>true</b> if animating, <b>false</b> otherwise
     */
    protected abstract void setAnimating(boolean isAnimating);

    /**
     * Applies cleanup states to a given menu item after its animation has
     * completed: resets its transforms and places it at its own position when
     * opening, or at the menu's center when closing.
     * 
     * @param item Current MenuItemState to reference
     * @param actionType Type of animation that took place
     */
    protected final void applyAnimationState(TouchMenu.Item item, ActionType actionType) {
        ViewGroup.LayoutParams params = item.view.getLayoutParams();
        // Transforms are reset so that, after the animation, an item's placement rests only on its
        // margins.
        item.view.setTranslationX(0);
        item.view.setTranslationY(0);
        item.view.setRotation(0f);
        item.view.setScaleX(1f);
        item.view.setScaleY(1f);
        item.view.setAlpha(1f);
        if (actionType == ActionType.OPENING) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)params;
            // Item coordinates are screen-based, while the overlay container is its own window, so
            // the window origin is subtracted. For example, item.x = 500 with window x = 300 gives
            // a margin of 200.
            if (menu.isSystemOverlay()) {
                WindowManager.LayoutParams windowParams =
                        (WindowManager.LayoutParams)menu.getContainer().getLayoutParams();
                frameParams.setMargins(item.x-windowParams.x, item.y-windowParams.y, 0, 0);
            } else {
                frameParams.setMargins(item.x, item.y, 0, 0);
            }
            item.view.setLayoutParams(frameParams);
        } else if (actionType == ActionType.CLOSING) {
            Point center = menu.getCenter();
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)params;
            if (menu.isSystemOverlay()) {
                WindowManager.LayoutParams windowParams =
                        (WindowManager.LayoutParams)menu.getContainer().getLayoutParams();
                // Closing centers each item on the menu center. For example, center.x = 540 with a
                // width of 100 gives a left margin of 490.
                frameParams.setMargins(center.x-windowParams.x-item.width/2,
                        center.y-windowParams.y-item.height/2, 0, 0);
            } else {
                frameParams.setMargins(center.x-item.width/2, center.y-item.height/2, 0, 0);
            }
            item.view.setLayoutParams(frameParams);
            // The item is handed back to the menu first. The overlay container is removed only
            // once its last child is gone.
            menu.onItemPlaced(item.view);
            // Remove the overlay container once no items are left in it
            if (menu.isSystemOverlay() && menu.getContainer().getChildCount() == 0) {
                menu.removeContainer();
            }
        }
    }

    /**
     * Helpful Listener class that will help notify an
     * Animator's start, end, cancel, and repeat states.
     *
     */
    public class AnimatorStateListener
            implements Animator.AnimatorListener {

	/**
	 * Start and repeat mark the menu as animating, and end and cancel clear the flag.
	 */
	@Override
	public void onAnimationStart(Animator animation) {
		setAnimating(true);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		setAnimating(false);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		setAnimating(false);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		setAnimating(true);
	}
    }
}
