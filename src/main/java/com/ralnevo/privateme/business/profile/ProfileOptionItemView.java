package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;

public class ProfileOptionItemView extends RelativeLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private View mView;
    private View mOptionContentView;
    // option icon
    private ImageView mOptIcon;
    // option text
    private TextView mOptText;
    // option describe text
    private TextView mOptDescribe;
    // arrow icon check box
    private CheckBox mOptArrow;
    // arrow icon
    private ImageView mOptArrowIv;
    // line text
    private TextView mLineTv;
    // root view
    private View mRootView;
    
    private View mOptionItemView;
    
    private View mTopLine;
    // listener
    private ProfileClickListener mListener;

    private ProfileItemCheckedChangeListener mProfileItemCheckedChanageListener;

    
    public void setItemCheckedChanageListener(ProfileItemCheckedChangeListener profileItemCheckedChanageListener){
        mProfileItemCheckedChanageListener =profileItemCheckedChanageListener;
    }
    
    public static interface ProfileItemCheckedChangeListener{
        public void onItemCheckedChanged(boolean isChecked);
    }

    /**
     * Child views are looked up only in onFinishInflate, which runs only when this view is
     * inflated from XML. Until then every setter and getter here works on null fields.
     */
    public ProfileOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
    }
    
    /**
     * A view built through this constructor never gets onFinishInflate, so its child views stay
     * unbound.
     */
    public ProfileOptionItemView(Context context) {
       this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // inflate option item view
        mView = LayoutInflater.from(mContext)
                .inflate(R.layout.profile_option_item_layout, this);
        // option icon
        mOptIcon = (ImageView) this.findViewById(R.id.opt_icn);
        // option text
        mOptText = (TextView) this.findViewById(R.id.opt_txt);
        // arrow init
        mOptArrow = (CheckBox) this.findViewById(R.id.opt_arrow);
        // CompoundButton calls this listener for programmatic changes too. So setArrowCheckBox
        // notifies the listener whenever the checked state really changes.
        mOptArrow.setOnCheckedChangeListener(this);
        mOptArrowIv = (ImageView) this.findViewById(R.id.opt_arrow_iv);
        // line bottom
        mLineTv = (TextView) this.findViewById(R.id.opt_line);
        // set on click listener
        this.setOnClickListener(this);
        // option describe text view
        mOptDescribe = (TextView) this.findViewById(R.id.opt_des_tv);
        // option view
        mOptionItemView = this.findViewById(R.id.opt_itme);
        // option content view
        mOptionContentView = this.findViewById(R.id.content_lt);
        //top line
        mTopLine = this.findViewById(R.id.opt_top_line);
        
        mRootView = this.findViewById(R.id.root_view);
    }
    
    /**
     * 
     * @param resId the icon resourceid.
     */
    public void setIcon(int resId) {
        mOptIcon.setImageResource(resId);
    }
    
    /**
     * 
     * @param text text.
     */
    public void setText(String text){
        mOptText.setText(text);
    }
    
    /**
     * 
     * @param text text which has CharSequence format.
     */
    public void setText(CharSequence text){
        mOptText.setText(text);
    }
    
    /**
     * set text color
     */
    public void setTextColor(int resId){
        // resId is a color resource id, not a color value; setOptDescribeTextColor takes a color
        // value instead.
        mOptText.setTextColor(getResources().getColor(resId));
    }
    
    /**
     * set root view background resource.
     */
    public void setOptionBackgroundResource(int resId){
        mRootView.setBackgroundResource(resId);
    }
    
    /**
     * 
     * @param resId icon id which will show as button style,
     */
    public void setArrowIcon(int resId){
        //hide check box before set button style.
        mOptArrow.setVisibility(View.GONE);
        // The image arrow and the check box are shown one at a time; picking the button style
        // hides the check box.
        mOptArrowIv.setVisibility(View.VISIBLE);
        mOptArrowIv.setBackgroundResource(resId);
    }
    
    /**
     * 
     * @param resId icon id which will show as check box style(it only has two statuss)
     */
    public void setArrowCheckBoxIcon(int resId){
        //hide button before set check box style.
        mOptArrow.setVisibility(View.VISIBLE);
        // Picking the check box style hides the image arrow. The drawable should carry both
        // checked and unchecked states.
        mOptArrowIv.setVisibility(View.GONE);
        mOptArrow.setButtonDrawable(resId);
    }
    
    /**
     * get icon
     */
    public ImageView getIcon() {
        return mOptIcon;
    }
    
    /**
     * get text view
     */
    public TextView getText(){
        return mOptText;
    }
    
    /**
     * get arrow icon
     */
    public ImageView getArrowIcon(){
        return mOptArrowIv;
    }
    
    /**
     * get arrow check box
     */
    public CheckBox getArrowCheckBox(){
        return mOptArrow;
    }
    
    /**
     * set option icon view visiblity.
     */
    public void setOptionIconVisiblity(boolean isShow){
        // Hidden uses GONE, so the icon also gives up its space in the layout.
        if(isShow){
            mOptIcon.setVisibility(View.VISIBLE);
        }else{
            mOptIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * set line visibility
     */
    public void setLineVisibility(boolean isShow){
        if(isShow){
            mLineTv.setVisibility(View.VISIBLE);
        }else{
            mLineTv.setVisibility(View.GONE);
        }
    }
    
    /**
     * set check box check status
     */
    public void setArrowCheckBox(boolean isChecked){
        mOptArrow.setChecked(isChecked);
    }
    
    /**
     * get check box checked status
     */
    public boolean getArrowCheckBoxStatus(){
        return mOptArrow.isChecked();
    }
    
    public void setProfileOnClickList(ProfileClickListener listener){
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            mListener.onClick(v);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is optional; with none set, check changes are ignored.
        if(mProfileItemCheckedChanageListener !=null){
            mProfileItemCheckedChanageListener.onItemCheckedChanged(isChecked);
        }
    }

    /**
     * set Option describe visibility
     */
    public void setOptDescribleVisibility(boolean isShow) {
        if(isShow){
            mOptDescribe.setVisibility(View.VISIBLE);
        } else{
            mOptDescribe.setVisibility(View.GONE);
        }
    }

    /** Set option describe text, ignoring null.
     * 
     * @param text
     */
    public void setOptDescribeText(CharSequence text) {
        // A null text keeps whatever text was shown before.
        if (text != null) {
            mOptDescribe.setText(text);
        }

    }
    
    /**
     * set opt describe text color
     */
    public void setOptDescribeTextColor(int color){
        mOptDescribe.setTextColor(color);
    }
    
    /**
     * 
     * @param stringId describe string resource id.
     */
    public void setOptDescribeText(int stringId){
        mOptDescribe.setText(stringId);
    }

    /**get option item view*/
    public View getOptionItemView() {
        return mOptionItemView;
    }
    
    /**
     * apply default option margin params
     */
    public void showOptinDefaultMargin(){
        // The cast requires the option view's parent in the layout to be a RelativeLayout.
        // Otherwise a ClassCastException is thrown.
        LayoutParams params = (LayoutParams)mOptionItemView.getLayoutParams();
        // Both side margins are read from the same dimen resource, so they are always equal.
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.profile_opt_item_margin_right);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.profile_opt_item_margin_right);
        mOptionItemView.setLayoutParams(params);
    }
    
    public void setOptinDefaulTopMargin(boolean isfirstItem){
        // The cast requires the root view's parent to be a RelativeLayout.
        LayoutParams params = (LayoutParams)mRootView.getLayoutParams();
        // Only the first item gets the top margin. Later items get 0 so consecutive rows sit
        // flush.
        if(isfirstItem){
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.profile_opt_item_margin_top);
        } else{
            params.topMargin = 0;
        }
        mRootView.setLayoutParams(params);
    }
    
    /**
     * set top line height
     */
    public void setTopLineHeight(int lineHeight){
        LayoutParams params = (LayoutParams)mTopLine.getLayoutParams();
        // lineHeight is in pixels, not a dimen resource id.
        params.height = lineHeight;
        mTopLine.setLayoutParams(params);
    }
    
    /**
     * set option height.
     * @param heightResid dimen resource id,such as R.dimen.xxxx
     */
    public void setOptinHeight(int heightResid){
        LayoutParams params = (LayoutParams)mOptionItemView.getLayoutParams();
        // The resource is converted to whole pixels. For example, 48dp at density 2.0 gives 96.
        params.height = getResources().getDimensionPixelSize(heightResid);
        mOptionItemView.setLayoutParams(params);
    }
    
    /**
     * set option text size
     */
    public void setOptionTextSize(float textSize){
        // The float overload of setTextSize treats the value as scaled pixels (sp).
        mOptText.setTextSize(textSize);
    }

    /**
     * set option describe text size
     */
    public void setOptionDesTextSize(float textSize){
        // The value is in sp, the same as setOptionTextSize.
        mOptDescribe.setTextSize(textSize);
    }
    
    /**
     * set top line visiblity
     */
    public void setTopLineVisiblity(boolean isShowLine) {
        if(isShowLine){
            mTopLine.setVisibility(View.VISIBLE);
        } else{
            mTopLine.setVisibility(View.GONE);
        }
    }
}
