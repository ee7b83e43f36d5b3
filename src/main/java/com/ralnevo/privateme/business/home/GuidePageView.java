/*
 * Builds a three-page onboarding pager. The constructor inflates three pages from one shared item
 * layout and gives each its own title, text and image slot. Once the XML children exist,
 * onFinishInflate binds the pager, its circle indicator and a positive button. The same instance
 * is the page-change listener, and it shows the button only while the last page is selected.
 * mViewList is the shared state: its order is the page order, and the pages must be in it before
 * the adapter is attached.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.view.CircleIndicator;
import com.ralnevo.privateme.business.view.PmViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuidePageView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Field initializers run before the constructor body, so this adapter is made while mViewList
     * is still null. It only reaches the pager in onFinishInflate, after initUI has filled the
     * list.
     */
    private PagerAdapter mAdapter = new GuidePagerAdapter(this);
    private View mGuideCalculator;
    private View mGuideHideApp;
    private View mGuideImage;
    private Context mContext;
    private LayoutInflater mInflater;
    private PmViewPager mGuideViewPager;
    private CircleIndicator mIndicator;
    private TextView mPositiveBtn;
    List<View> mViewList;
    private ImageView mItem1Img;
    private ImageView mItem2Img;
    private ImageView mItem3Img;

    public GuidePageView(Context context) {
        this(context, null);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mViewList = new ArrayList<View>();
        initUI();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGuideViewPager = (PmViewPager) findViewById(R.id.guide_vp);
        mGuideViewPager.setPageMargin(0);
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mPositiveBtn = (TextView) findViewById(R.id.guide_positive_bt);
        mGuideViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mGuideViewPager);
        mGuideViewPager.setOnPageChangeListener(this);
    }

    private void initUI() {
        // Inflated with a null parent, so layout_* attributes on the item root are not applied to
        // the page.
        mGuideHideApp = mInflater.inflate(R.layout.guide_item1_view, null);
        TextView tv = (TextView) mGuideHideApp.findViewById(R.id.gud_title);
        tv.setText(R.string.gud_hide_app_title);
        tv = (TextView) mGuideHideApp.findViewById(R.id.gud_content);
        tv.setText(R.string.gud_hide_app_content);
        mItem1Img = (ImageView) mGuideHideApp.findViewById(R.id.guide_iv);
        mViewList.add(mGuideHideApp);

        mGuideImage = mInflater.inflate(R.layout.guide_item1_view, null);
        tv = (TextView) mGuideImage.findViewById(R.id.gud_title);
        tv.setText(R.string.gud_hide_img_title);
        tv = (TextView) mGuideImage.findViewById(R.id.gud_content);
        tv.setText(R.string.gud_hide_img_content);
        mItem2Img = (ImageView) mGuideImage.findViewById(R.id.guide_iv);
        mViewList.add(mGuideImage);

        mGuideCalculator = mInflater.inflate(R.layout.guide_item1_view, null);
        tv = (TextView) mGuideCalculator.findViewById(R.id.gud_title);
        tv.setText(R.string.guide_calcul_title);
        tv = (TextView) mGuideCalculator.findViewById(R.id.gud_content);
        tv.setText(R.string.guide_calcul_desc);
        mItem3Img = (ImageView) mGuideCalculator.findViewById(R.id.guide_iv);
        mViewList.add(mGuideCalculator);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With the three pages built in initUI, only position 2 makes the button visible, and
        // positions 0 and 1 hide it. This is not called for the starting page, so the button keeps
        // its XML visibility until the first page change.
        if (mViewList.size() - 1 == position){
            mPositiveBtn.setVisibility(View.VISIBLE);
        }else{
            mPositiveBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
