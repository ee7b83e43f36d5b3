/*
 * Draws a three-step progress bar of numbered circles joined by connector lines, and each setter
 * repaints the circles and lines for one stage. The children come from a layout inflated in
 * onFinishInflate, so the setters only work on an instance inflated from XML. The OnlyPassword
 * variants hide the third circle and the second connector, which turns the bar into a two-step
 * one.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;

/**
 * 密码设置进程view
 *
 */
public class PasswordSettingProcessView extends RelativeLayout {
    /**
     * Kept for inflating the child layout in onFinishInflate.
     */
    private final Context mContext;

    private TextView mOneTv;
    private TextView mTwoTv;
    private TextView mThreeTv;

    private TextView mOneLineTv;
    private TextView mTwoLineTv;


    public PasswordSettingProcessView(Context context) {
        this(context, null);
    }

    public PasswordSettingProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated into this view itself; onFinishInflate runs only for XML inflation, so a view
        // built through the constructors alone keeps these fields null.
        LayoutInflater.from(mContext).inflate(R.layout.passw_set_process_layout, this);
        onInitUI();
    }

    private void onInitUI() {
        mOneTv = (TextView) findViewById(R.id.one_tv);
        mTwoTv = (TextView) findViewById(R.id.two_tv);
        mThreeTv = (TextView) findViewById(R.id.three_tv);

        mOneLineTv = (TextView) findViewById(R.id.one_line_tv);
        mTwoLineTv = (TextView) findViewById(R.id.two_line_tv);
        // Every bar starts at step one.
        setStepOne();
    }


    /**
     * Resets to step one: circle one selected, circles two and three plain with their numbers
     * cleared, and the first connector in the pass_proce_line colour.
     */
    public void setStepOne() {
        mOneTv.setBackgroundResource(R.mipmap.set_step_select);

        mTwoTv.setBackgroundResource(R.mipmap.set_step_normal);
        mTwoTv.setText("");

        mThreeTv.setBackgroundResource(R.mipmap.set_step_normal);
        mThreeTv.setText("");

        mOneLineTv.setBackgroundColor(getResources().getColor(R.color.pass_proce_line));
    }

    /**
     * Leaves the second connector and circle three's background untouched, so calling it after
     * setStepThree keeps those as they were.
     */
    public void setStepTwo() {
        mOneTv.setBackgroundResource(R.mipmap.set_step_select);
        mOneLineTv.setBackgroundColor(getResources().getColor(R.color.set_lock_process_line));
        mTwoTv.setText("2");
        mTwoTv.setBackgroundResource(R.mipmap.set_step_select);

        mThreeTv.setText("");
    }

    public void setStepThree() {
        mOneTv.setBackgroundResource(R.mipmap.set_step_select);
        mOneLineTv.setBackgroundColor(getResources().getColor(R.color.set_lock_process_line));

        mTwoTv.setText("2");
        mTwoTv.setBackgroundResource(R.mipmap.set_step_select);
        mTwoLineTv.setBackgroundColor(getResources().getColor(R.color.set_lock_process_line));

        mThreeTv.setText("3");
        mThreeTv.setBackgroundResource(R.mipmap.set_step_select);

    }

    public void setStepOneOnlyPassword(){
        mOneTv.setBackgroundResource(R.mipmap.set_step_select);

        mTwoTv.setText("");

        // Nothing in this class makes the hidden circle and connector visible again once either
        // OnlyPassword setter has run.
        mThreeTv.setVisibility(GONE);
        mTwoLineTv.setVisibility(GONE);
    }

    /**
     * Second stage of the two-step bar: circles one and two selected, the first connector
     * highlighted and the third step hidden.
     */
    public void setStepTwonlyPassword(){
        mOneTv.setBackgroundResource(R.mipmap.set_step_select);
        mOneLineTv.setBackgroundColor(getResources().getColor(R.color.set_lock_process_line));

        mTwoTv.setText("2");
        mTwoTv.setBackgroundResource(R.mipmap.set_step_select);

        mThreeTv.setVisibility(GONE);
        mTwoLineTv.setVisibility(GONE);
    }
}
