/*
 * Animates the touch menu's items out from the anchor point and back, together with a container
 * fade and an action button rotation. animateOpen and animateClose each start one ObjectAnimator
 * per item with staggered delays and attach an end listener only to the item that starts last. On
 * open that listener clears the animating flag and calls menu.onOpenFinished; on close it clears
 * the flag and fades the container out. The button listeners swap its background on open and
 * report onCloseFinished when the close rotation ends.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Runs the floating menu's open and close animations. The animating flag is what isAnimating
 * reports. It is set when either animation starts and cleared by the listener on the item that
 * finishes last.
 */
public class MenuOpenCloseAnimator extends MenuAnimationHandler {
    /**
     * Shared with RotateStartListener so its log lines carry this class's tag.
     */
    static final String logTag = MenuOpenCloseAnimator.class.getSimpleName();

    /**
     * True while an open or close animation is running.
     */
    private boolean animating = false;

    @Override
    public final void animateOpen(Point anchor) {
        super.animateOpen(anchor);

        this.animating = true;

        Animator lastItemAnimator = null;
        // Each item starts collapsed and transparent, then grows to full size and opacity while
        // moving by its offset from the anchor to its own centre; for example x 200, width 60 and
        // anchor x 150 give a TRANSLATION_X target of 80.
        for (int i=0; i< menu.getItems().size(); i++) {
            menu.getItems().get(i).view.setScaleX(0f);
            menu.getItems().get(i).view.setScaleY(0f);
            menu.getItems().get(i).view.setAlpha(0f);

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, menu.getItems().get(i).x - anchor.x + menu.getItems().get(i).width/2);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, menu.getItems().get(i).y - anchor.y + menu.getItems().get(i).height/2);
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);

            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(menu.getItems().get(i).view, pvhX, pvhY, pvhScaleX, pvhScaleY, pvhAlpha);
            objectAnimator.setDuration(300);
            // An OvershootInterpolator with tension 0.9 lets each item pass its target slightly
            // before it settles.
            objectAnimator.setInterpolator(new OvershootInterpolator(0.9f));
            objectAnimator.addListener(new ItemAnimatorListener(menu.getItems().get(i), ActionType.OPENING));
            // The last item also gets the longest start delay, so with equal 300 ms durations it
            // ends last and its listener marks the open as finished.
            if(i == menu.getItems().size()-1) {
                lastItemAnimator = objectAnimator;
            }
            // The delay grows by 20 ms per index: with three items they start at 20, 40 and 60 ms.
            objectAnimator.setStartDelay((i+1)*20);
            objectAnimator.start();
        }
        // With an empty item list no end listener is attached, so onOpenFinished is not called
        // from here.
        if(lastItemAnimator != null) {
            lastItemAnimator.addListener(new MenuDismissListener());
        }

        // The container fades in over the same 300 ms as the items.
        menu.getContainer().setAlpha(0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);
        ObjectAnimator containerAnimator = ObjectAnimator.ofPropertyValuesHolder(menu.getContainer(), pvhAlpha);

        containerAnimator.setDuration(300);
        containerAnimator.setInterpolator(new OvershootInterpolator(0.9f));
        containerAnimator.start();

        // The action button fades in from 0 while turning from 0 to 90 degrees;
        // RotateStartListener swaps its background as this starts.
        PropertyValuesHolder pvhAlphaTrigger = PropertyValuesHolder.ofFloat(View.ALPHA, 0.f, 1.f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(View.ROTATION, 0, 90);
        ObjectAnimator triggerAnimator = ObjectAnimator.ofPropertyValuesHolder(menu.getActionButton(), pvhAlphaTrigger, pvhRotation);
        triggerAnimator.setDuration(300);
        triggerAnimator.setInterpolator(new OvershootInterpolator(0.9f));
        triggerAnimator.addListener(new RotateStartListener(this));
        triggerAnimator.start();

    }

    @Override
    public final void animateClose(Point anchor) {
        super.animateOpen(anchor);

        this.animating = true;

        Animator lastItemAnimator = null;
        for (int i=0; i< menu.getItems().size(); i++) {
            // Closing targets the negated open offset, and the items shrink and fade to zero on an
            // accelerate-decelerate curve.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(menu.getItems().get(i).x - anchor.x + menu.getItems().get(i).width/2));
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -(menu.getItems().get(i).y - anchor.y + menu.getItems().get(i).height/2));
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0);

            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(menu.getItems().get(i).view, pvhX, pvhY, pvhScaleX, pvhScaleY, pvhAlpha);
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.addListener(new ItemAnimatorListener(menu.getItems().get(i), ActionType.CLOSING));
            // items close in reverse order, so the first item finishes last
            if(i == 0) {
                lastItemAnimator = objectAnimator;
            }
            // The delay falls by 20 ms per index: with three items, item 0 waits 60 ms, item 1
            // waits 40 ms and item 2 waits 20 ms.
            objectAnimator.setStartDelay((menu.getItems().size()-i)*20);
            objectAnimator.start();
        }
        if(lastItemAnimator != null) {
            // The container fade is therefore tied to the end of item 0's animator.
            lastItemAnimator.addListener(new MenuFadeOutListener());
        }

        // Rotating back from 90 to 0 takes 400 ms, and its RotateEndListener restores the button's
        // alpha and calls onCloseFinished.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(View.ROTATION, 90, 0);
        ObjectAnimator rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(menu.getActionButton(), pvhRotation);
        rotateAnimator.addListener(new RotateEndListener(this));
        rotateAnimator.setDuration(400);
        rotateAnimator.setInterpolator(new OvershootInterpolator(0.9f));
        rotateAnimator.start();

    }



    /**
     * End listener on the open animation's last item; it clears the flag before telling the menu
     * that the open has finished.
     */
    protected final class MenuDismissListener extends AnimatorStateListener {

        protected MenuDismissListener() {
        }

		@Override
		public final void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			setAnimating(false);
			menu.onOpenFinished();
		}

    }

    /**
     * Per-item listener that passes the item and its direction to applyAnimationState on both end
     * and cancel, so a cancelled animation gets the same state handling as a completed one.
     */
    final protected class ItemAnimatorListener implements Animator.AnimatorListener {

        private TouchMenu.Item item;
        private ActionType actionType;

        public ItemAnimatorListener(TouchMenu.Item item, ActionType actionType) {
            this.item = item;
            this.actionType = actionType;
        }

        @Override
        public final void onAnimationStart(Animator animator) {

        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            applyAnimationState(item, actionType);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            applyAnimationState(item, actionType);
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {

        }

    }

    /**
     * End listener on item 0 of the close; it clears the animating flag and then fades the
     * container from 1 to 0 over 300 ms.
     */
    protected final class MenuFadeOutListener extends AnimatorStateListener {

        protected MenuFadeOutListener() {
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            Logger.debug(logTag, "onAnimationEnd....");
            setAnimating(false);

            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
            ObjectAnimator containerAnimator = ObjectAnimator.ofPropertyValuesHolder(menu.getContainer(), pvhAlpha);

            containerAnimator.setDuration(300);
            containerAnimator.setInterpolator(new OvershootInterpolator(0.9f));
            containerAnimator.start();
        }
    }

	@Override
	public final boolean isAnimating() {
		return this.animating;
	}

	@Override
	protected final void setAnimating(boolean animating) {
		this.animating = animating;
	}


}
