/*
 * Runs a hide operation's progress bar as chained value animations. startOneStepProgress starts a
 * background task and animates from 0 to 80 in one second. The 51 to 60, 61 to 70 and 71 to 79
 * phases each take two seconds and report every step to their own handler. All phases share one
 * ValueAnimator, created on first use.
 */
package com.ralnevo.privateme.business.home;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.helper.utils.Logger;

public class HideProgressView extends ArrowProgressBar {
    public static final String TAG = HideProgressView.class.getSimpleName();
    TextView mProgressTv;
    HideResultDialog mDialog;

    ProgressTaskHandler mProgressHandler;
    ValueAnimator mProgressAnimator;

    public interface ProgressTaskHandler {
        public boolean onProgressStep(int progress);
    }

    public void setOnProgressTaskHandler(ProgressTaskHandler handler) {
        mProgressHandler = handler;
    }

    public HideProgressView(Context context) {
        this(context, null);
    }

    public HideProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setProgressTextView(TextView progressItem) {
        mProgressTv = progressItem;
    }

    public void setHideDlg(HideResultDialog dlg) {
        mDialog = dlg;
    }

    public void startOneStepProgress() {
        TaskRunner.runInBackground(new ProgressStartRunnable(this));
        progressAnim(0, 80, 1000, new Progress50Callback(this), new HideProgressEndListener(this));
    }

    /**
     * 51--79
     * 51-60 set progress to 60
     */
    final void startPercent60Anim() {
        progressAnim(51, 60, 2000, new Progress60Callback(this), null);
    }

    /**
     * 61-70 to 70
     */
    final void startPercent70Anim() {
        progressAnim(61, 70, 2000, new ProgressValue70Listener(this), null);
    }

    /**
     * 71-79
     */
    final void startPercent79Anim() {
        progressAnim(71, 79, 2000, new Progress79Listener(this), null);
    }

    private Context mContext;

    final void progressAnim(int startV, int endV, long duration,
                            ProgressTaskHandler handler, AnimatorListenerAdapter listener) {
        Logger.debug(TAG, "startV:" + startV);
        // The animator is reused across phases. Update and end listeners are added, not replaced,
        // so those from earlier calls stay attached and also hear later phases.
        if (null == mProgressAnimator) {
            mProgressAnimator = new ValueAnimator();
            mProgressAnimator.setRepeatCount(0);
        }
        mProgressAnimator.addUpdateListener(new ProgressUpdateListener(this, handler));
        // The new range and duration are set before start; for example, 61 to 70 over 2000 ms
        // moves about one step every 222 ms.
        mProgressAnimator.setIntValues(startV, endV);
        mProgressAnimator.setDuration(duration);
        if (null != listener) {
            mProgressAnimator.addListener(listener);
        }
        mProgressAnimator.start();
    }
}
