/*
 * Bottom bar with a restore button and a delete button, each made of an icon and a label, from a
 * layout inflated into this view once XML inflation finishes. The setters only forward to child
 * views looked up in onFinishInflate. Those fields stay null until then, so the setters must be
 * called after it has run. The text-color and root background setters take color resource ids and
 * resolve them through the kept context.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;

public class PrivateImageHomeBottomView extends LinearLayout {


    private View mView;

    private Context context;


    private LinearLayout mRootView;
    private LinearLayout mRestore;
    private LinearLayout mDelete;
    private ImageView mRestoreIcon;
    private ImageView mDeleteIcon;
    private TextView mRestoreTv;
    private TextView mDeleteTv;

    public PrivateImageHomeBottomView(Context context) {
        // Delegates with null attributes, so no XML attributes apply.
        this(context, null);
    }

    public PrivateImageHomeBottomView(Context context, AttributeSet attrs) {
        // The context is kept for the child inflation and for resolving colors in the setters.
        super(context, attrs, 0);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates into this LinearLayout itself, so the findViewById calls that follow search the
        // new children.
        LayoutInflater.from(context).inflate(R.layout.private_img_home_btm_layout, this);
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        mRestore = (LinearLayout) findViewById(R.id.restore_lt);
        mDelete = (LinearLayout) findViewById(R.id.del_lt);
        mRestoreIcon = (ImageView) findViewById(R.id.rest_ic);
        mDeleteIcon = (ImageView) findViewById(R.id.del_ic);
        mRestoreTv = (TextView) findViewById(R.id.rest_tv);
        mDeleteTv = (TextView) findViewById(R.id.del_tv);
    }

    public void setRestoreListener(OnClickListener listener) {
        mRestore.setOnClickListener(listener);
    }

    public void setDeleteListener(OnClickListener listener) {
        mDelete.setOnClickListener(listener);
    }

    public void setRestoreBg(int resid) {
        mRestore.setBackgroundResource(resid);
    }

    public void setDeleteBg(int resid) {
        mDelete.setBackgroundResource(resid);
    }

    public void setRestoreIcon(int resid) {
        mRestoreIcon.setImageResource(resid);
    }

    public void setDeleteLIcon(int resid) {
        mDeleteIcon.setImageResource(resid);
    }

    public void setRestoreTextColor(int resid) {
        // The resource id is turned into a color value through Resources.getColor before it is
        // applied.
        mRestoreTv.setTextColor(context.getResources().getColor(resid));
    }

    public void setDelTextColor(int resid) {
        mDeleteTv.setTextColor(context.getResources().getColor(resid));
    }

    public void setRestoreText(String text) {
        mRestoreTv.setText(text);
    }

    public void setDelText(String text) {
        mDeleteTv.setText(text);
    }

    public void setBgColor(int resid) {
        // Unlike the button background setters, which take a drawable resource, this sets a solid
        // color resolved from a color resource on the root.
        mRootView.setBackgroundColor(context.getResources().getColor(resid));
    }

    public void setRestoreVisiblity(boolean isVisible) {
        // Hiding uses GONE, so the restore button takes up no layout space.
        mRestore.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
