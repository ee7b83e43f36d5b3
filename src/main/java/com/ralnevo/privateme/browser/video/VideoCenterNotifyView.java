/*
 * Center overlay for video playback showing an image together with either a main and sub text or a
 * progress bar. Child views are looked up in onFinishInflate, so the setters rely on inflation
 * having finished first. setStyle chooses which part is visible, and the remaining setters fill in
 * the image, texts or progress values.
 */
package com.ralnevo.privateme.browser.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevo.privateme.R;

public class VideoCenterNotifyView extends LinearLayout {
    public static enum Style {
        Text, Progress
    };

    private ImageView mImageView = null;
    private TextView mTextView = null;
    private TextView mSubTextView = null;
    private ProgressBar mProgressBar = null;

    public VideoCenterNotifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoCenterNotifyView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public VideoCenterNotifyView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        mImageView = (ImageView) findViewById(R.id.vod_center_progress_img);
        mTextView = (TextView) findViewById(R.id.vod_center_progress_text);
        mSubTextView = (TextView) findViewById(R.id.vod_center_progress_sub_text);
        mProgressBar = (ProgressBar) findViewById(R.id.vod_center_progress_bar);
    }

    public void setStyle(Style style) {
        // The image view stays visible in both styles; only the two texts and the bar swap
        // visibility.
        if (style.equals(Style.Text)) {
            mProgressBar.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            mSubTextView.setVisibility(View.VISIBLE);
        } else if (style.equals(Style.Progress)) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
            mSubTextView.setVisibility(View.GONE);
        }
    }

    public void setImageResource(int res) {
        // The image is set as the background, not the source, so it stretches to fill the view's
        // bounds.
        mImageView.setBackgroundResource(res);
    }

    public void setText(String value) {
        mTextView.setText(value);
    }

    public void setSubText(String value) {
        mSubTextView.setText(value);
    }

    public void setProgress(int value, int total) {
        // Max is set first so the value is measured against the new range; for example, 30 of 120
        // shows a quarter-full bar.
        mProgressBar.setMax(total);
        mProgressBar.setProgress(value);
    }
}
