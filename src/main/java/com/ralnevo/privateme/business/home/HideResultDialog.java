/*
 * Shows the outcome of hiding an app and drives a staged animation sequence. Tapping the tip's
 * positive button slides the tip and buttons away and slides the subtitle, bar and percentage in;
 * when that set ends, StartProgressListener starts the progress view stepping. Progress callbacks
 * later call playEntranceAnimation once the bar reaches 80, which moves the header up and drops
 * the tip icon, tip text and labels in. Buttons forward to optional ActionListener callbacks, and
 * the externally set result decides whether the positive button opens the system uninstall screen.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.business.event.FlaggedInt;
import com.ralnevo.privateme.helper.proto.InstallResult;

import org.greenrobot.eventbus.EventBus;

public final class HideResultDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    @Override
    public final void setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
    }

    /**
     * Stores the install outcome read by onClick and by the 50% and 60% progress callbacks; a null
     * result is treated by those callbacks the same as a failed one.
     */
    public final synchronized void setResult(final InstallResult installResult) {
        result = installResult;
    }

    public final InstallResult getResult() {
        return result;
    }

    private InstallResult result;
    /**
     * App whose package name builds the uninstall URI; it must be non-null whenever a successful
     * result is confirmed.
     */
    private AppModel app;

    /**
     * Used for dp conversion and for starting the uninstall activity; when it is an
     * AddHideAppActivity, that activity is also told about the pending app.
     */
    private Context context;

    /**
     * Package-visible so the progress callbacks and StartProgressListener can drive it.
     */
    HideProgressView progressView;
    private TextView percentText;

    /**
     * The package-visible views below are read by the Show and SetHeader listeners, which make
     * them visible when their animators start.
     */
    View headerView;
    private TextView firstButtonLabel;
    private TextView secondButtonLabel;
    private View tipView;
    private View firstButton;
    private View secondButton;
    TextView progressLabel;
    View tipIcon;
    TextView doneLabel;
    TextView tipText;
    View translatingView;
    private View anchorView;
    private TextView subtitle;
    /**
     * Applied to the header when the entrance animation's header move starts.
     */
    Drawable background;

    /**
     * Each callback is null-checked before use, so leaving one unset just skips it.
     */
    private ActionListener tipPositiveListener;
    private ActionListener tipNegativeListener;
    private ActionListener positiveListener;
    private ActionListener negativeListener;

    /**
     * Resets the bar and its label to 1 so the next run starts there rather than at the last
     * value; either view may be null.
     */
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        if (progressView != null) {
            progressView.setProgress(1);
        }
        if (percentText != null) {
            percentText.setText("1%");
        }
    }

    @Override
    public final void onClick(final View view) {
        // The positive button always calls positiveListener first. Only a non-null successful
        // result posts FlaggedInt(3), opens the uninstall screen and hands the app to the host
        // activity. Like every branch except tip-positive and unknown ids, it then falls through
        // to the dismiss at the end.
        if (view.getId() == R.id.positive_bt) {
            if (positiveListener != null) {
                positiveListener.onConfirm();
            }
            if (result != null && result.isSuccess()) {
                EventBus.getDefault().post(new FlaggedInt(3));

                // ACTION_DELETE with a package: URI asks the system to uninstall that package.
                Intent intent = new Intent("android.intent.action.DELETE");
                intent.setData(Uri.parse("package:" + app.packageName));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // Lets the host activity act on this app when it resumes after the uninstall
                // screen.
                if (context instanceof AddHideAppActivity) {
                    ((AddHideAppActivity) context).setNeedCheckOnResume(true);
                    ((AddHideAppActivity) context).setPendingModel(app);
                }
                dismiss();
            }
        } else if (view.getId() == R.id.negative_bt) {
            if (negativeListener != null) {
                negativeListener.onCancel();
            }
            dismiss();
        } else if (view.getId() == R.id.tip_positive_bt) {

            // Timeline for this set: tip and both buttons start at 0 ms, labels at 93 and 186 ms,
            // subtitle, bar and percentage at 279, 372 and 465 ms. Every slide takes 792 ms. The
            // tip and labels fade over the full 792 ms; buttons and incoming views fade in 167 ms.
            if (tipPositiveListener != null) {
                tipPositiveListener.onConfirm();
            }

            final AnimatorSet animatorSet = new AnimatorSet();

            final int alphaDelay = 0;
            final int alphaDuration = 167;

            //Hide tipview
            final int tipViewHideDuration = 792;
            // Slides down by 190 dp converted to pixels while fading from 1 to 0; alphaDelay is 0,
            // so no start delay is set.
            final Animator hideTipViewAnimator = createSlideAnimator(tipView, 0, DensityUtils.dpToPx(context, 190), tipViewHideDuration, 1, 0f, tipViewHideDuration, alphaDelay);

            //Hide buttonlabel
            final Animator hideButtonLabel2Animator = createSlideAnimator(secondButtonLabel, 0, DensityUtils.dpToPx(context, 190), tipViewHideDuration, 1, 0f, tipViewHideDuration, alphaDelay);
            final Animator hideButtonLabel1Animator = createSlideAnimator(firstButtonLabel, 0, DensityUtils.dpToPx(context, 190), tipViewHideDuration, 1, 0f, tipViewHideDuration, alphaDelay);

            // hide button
            final Animator hideButton2Animator = createSlideAnimator(firstButton, 0, DensityUtils.dpToPx(context, 190), tipViewHideDuration, 1, 0f, alphaDuration, alphaDelay);
            final Animator hideButton1Animator = createSlideAnimator(secondButton, 0, DensityUtils.dpToPx(context, 190), tipViewHideDuration, 1, 0f, alphaDuration, alphaDelay);

            //Show subtitle/progressView/percentage
            final float deltaY = -DensityUtils.dpToPx(context, 190);
            final Animator subtitleAnimator = createSlideAnimator(subtitle, deltaY, 0, tipViewHideDuration, 0, 1f, alphaDuration, alphaDelay);
            final Animator progressBarAnimator = createSlideAnimator(progressView, deltaY, 0, tipViewHideDuration, 0, 1f, alphaDuration, alphaDelay);
            final Animator percentageAnimator = createSlideAnimator(percentText, deltaY, 0, tipViewHideDuration, 0, 1f, alphaDuration, alphaDelay);

            // with() starts these three together; after(long) delays each later animator relative
            // to the start of the set.
            animatorSet.play(hideTipViewAnimator).with(hideButton2Animator).with(hideButton1Animator);

            animatorSet.play(hideButtonLabel2Animator).after(93);
            animatorSet.play(hideButtonLabel1Animator).after(186);

            animatorSet.play(subtitleAnimator).after(279);

            animatorSet.play(progressBarAnimator).after(372);
            animatorSet.play(percentageAnimator).after(465);

            // Runs only after the whole set ends, at about 465 plus 792, so 1257 ms, which puts
            // the bar on screen before it starts moving.
            animatorSet.addListener(new StartProgressListener(this));
            animatorSet.start();
            // Returns so this branch skips the dismiss at the end and the dialog stays up.
            return;

        } else if (view.getId() == R.id.tip_negative_bt) {
            if (tipNegativeListener != null) {
                tipNegativeListener.onCancel();
            }
        } else {
            // Clicks on unknown ids return without dismissing.
            return;
        }
        dismiss();
    }

    /**
     * Reads getTop now, so the views must already be laid out. The header moves up by the gap
     * between its top and the anchor's top: a header at 600 px and an anchor at 200 px gives -400
     * px over 392 ms.
     */
    public final void playEntranceAnimation() {
        final int headerHeight = headerView.getTop();
        final int anchorHeight = anchorView.getTop();
        //Move to top
        final ObjectAnimator headerObjectAnimator = ObjectAnimator.ofFloat(headerView, "translationY", 0f, -(headerHeight - anchorHeight)).setDuration(392);
        headerObjectAnimator.setRepeatCount(0);
        headerObjectAnimator.addListener(new SetHeaderBackgroundListener(this));
        headerObjectAnimator.start();

        // translatingView, tipIcon and tipText drop in from -126 raw pixels, not converted from
        // dp.
        final ObjectAnimator translatingAnimator = ObjectAnimator.ofFloat(translatingView, "translationY", -126, 0).setDuration(392);
        translatingAnimator.setRepeatCount(0);
        translatingAnimator.addListener(new ShowTranslatingViewListener(this));

        // The two label fades are not started here; TipIconAnimEndListener starts them when the
        // tip icon's slide ends.
        final ObjectAnimator progressLabelObjectAnimator = ObjectAnimator.ofFloat(progressLabel, "alpha", 0f, 1f).setDuration(167);
        progressLabelObjectAnimator.setRepeatCount(0);
        progressLabelObjectAnimator.addListener(new ShowProgressLabelListener(this));

        final ObjectAnimator doneLabelObjectAnimator = ObjectAnimator.ofFloat(doneLabel, "alpha", 0f, 1f).setDuration(167);
        doneLabelObjectAnimator.setRepeatCount(0);
        doneLabelObjectAnimator.addListener(new ShowDoneLabelListener(this));

        final Animator tipIconObjectAnimator = createSlideAnimator(tipIcon, -126, 0, 392, 0f, 1f, 392, 0);
        tipIconObjectAnimator.addListener(new TipIconAnimEndListener(this, progressLabelObjectAnimator, doneLabelObjectAnimator));

        final Animator tipTextObjectAnimator = createSlideAnimator(tipText, -126, 0, 392, 0f, 1f, 392, 0);
        tipTextObjectAnimator.addListener(new ShowTipTextListener(this));

        // The header animator runs on its own; this set starts translatingView at 0 ms, tip icon
        // at 93 ms and tip text at 186 ms.
        final AnimatorSet partialAnimationSet = new AnimatorSet();
        partialAnimationSet.play(translatingAnimator);
        partialAnimationSet.play(tipIconObjectAnimator).after(93);
        partialAnimationSet.play(tipTextObjectAnimator).after(186);
        partialAnimationSet.start();
    }

    /**
     * Builds a set that runs a translationY and an alpha animator on the view together. The start
     * delay is applied to both, and only when alphaDelay is above 0. ShowViewListener makes the
     * view VISIBLE when the set starts, so a hidden view appears before it moves.
     */
    private Animator createSlideAnimator(final View view, final float translationYFrom, final float translation, final long transDation, final float alphaFrom, final float alpha, final long alphaDuration, final long alphaDelay) {
        final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", translationYFrom, translation).setDuration(transDation);
        translationYAnimator.setRepeatCount(0);

        final ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", alphaFrom, alpha).setDuration(alphaDuration);
        alphaObjectAnimator.setRepeatCount(0);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationYAnimator, alphaObjectAnimator);
        if (alphaDelay > 0) {
            animatorSet.setStartDelay(alphaDelay);
        }
        animatorSet.addListener(new ShowViewListener(this, view));
        return animatorSet;
    }

    protected HideResultDialog() {
        super(null);
    }

    /**
     * onConfirm and onCancel serve both the main buttons and the tip buttons.
     */
    public interface ActionListener {
        void onConfirm();
        void onCancel();
    }

}
