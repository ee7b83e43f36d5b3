/*
 * Shows a banner ad slot inside a relative layout. The banner type comes from the AdBanner
 * attribute, or stays the search banner by default. onFinishInflate inflates the ad layout into
 * this view and fills the default image from the slot AdManager holds for that type; with no slot,
 * the whole view is hidden. loadAd can later switch the type and ask AdManager for a network ad.
 * adShowAnim cross-fades a loaded ad view over the default background, and taps on that background
 * go to the stored slot, handled by its type code.
 */
package com.ralnevo.privateme.business.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdConfig.AdType;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.ad.AdSlot;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.NetworkChecker;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ralnevo.privateme.sdk.Analytics;

public class HideAdView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "HideAdView";

    private ImageLoader mImageLoader;
    FrameLayout mDefaultBg;
    private ImageView mDefaultIv;
    private Context mContext;
    private DisplayImageOptions mOptions;

    ImageView mAdBigIV;
    ImageView mAdIcon;
    TextView mAdTitleTv;
    TextView mAdContentTv;
    // 动作区域图标
    TextView mActionTV;
    View mFBLogo;
    // 公用区域
    RelativeLayout mAdRT;
    // 选择区域
    View mChoiceView;

    /**
     * Defaults to SEARCH_BANNER and may be changed from XML by the two-argument constructor.
     * loadAd and release both act on whatever value it holds when they are called.
     */
    AdConfig.AdType mBanner = AdConfig.AdType.SEARCH_BANNER;

    UiThreadPoster idlePoster;
    private ImageSize adIconSize;
    private RefreshListener shareWindowHandler;
    private Activity mHostActivity;

    public interface UiThreadPoster {
        public void postWhenIdle(Runnable r);
    }

    public void setIdlePoster(UiThreadPoster idlePoster) {
        this.idlePoster = idlePoster;
    }

    public void setShareWindowHandler(RefreshListener shareWindowHandler) {
        this.shareWindowHandler = shareWindowHandler;
    }


    public HideAdView(Context context) {
        this(context, null);
    }

    public void setHostActivity(Activity hostActivity) {
        this.mHostActivity = hostActivity;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as the root attaches the layout's children to this view, so the
        // returned rootView is this view itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.hide_ad_view, this);
        mDefaultBg = (FrameLayout) rootView.findViewById(R.id.def_bg);
        mDefaultIv =(ImageView) rootView.findViewById(R.id.default_ad_iv);
        AdSlot ad = AdManager.getInstance().getAd(mBanner);
        if (ad != null){
            Bitmap bitmap = ad.getImage();
            if (bitmap != null){
                mDefaultIv.setImageBitmap(bitmap);
            }else{
                AppUtils.setImageFromResource(mDefaultIv, ad.getImageRes());
            }
            // The slot is kept as the image's tag so onClick can act on it when the default
            // background is tapped.
            mDefaultIv.setTag(ad);
            ad.onDestroy();
        }else{
            setVisibility(GONE);
        }
        // Only the app-list banner shows a tappable default background. The search banner keeps it
        // INVISIBLE, still taking space, and sets no click listener, so onClick never sees def_bg
        // for it.
        if (AdType.APPLIST_BANNER.equals(mBanner)) {
            mDefaultBg.setVisibility(View.VISIBLE);
            mDefaultBg.setOnClickListener(this);
        } else if (AdType.SEARCH_BANNER.equals(mBanner)) {
            mDefaultBg.setVisibility(View.INVISIBLE);
        }
        mAdIcon = (ImageView) rootView.findViewById(R.id.ad_icon_iv);
        mAdBigIV = (ImageView) rootView.findViewById(R.id.ad_big_rt);
        mAdTitleTv = (TextView) rootView.findViewById(R.id.ad_title_tv);
        mAdContentTv = (TextView) rootView.findViewById(R.id.ad_content_tv);
        mAdRT = (RelativeLayout) rootView.findViewById(R.id.ad_rt);
        mActionTV = (TextView)rootView.findViewById(R.id.sear_arrow);
        mFBLogo = rootView.findViewById(R.id.corner_icon);
        initImageLoder();
        try {
            AdConfig.AdType banner = mBanner;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HideAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The attribute string is matched against each enum constant's toString, and any other
        // value leaves the default SEARCH_BANNER in place.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdBanner);
        String type = ta.getString(0);
        if (AdType.APPLIST_BANNER.toString().equals(type)) {
            mBanner = AdType.APPLIST_BANNER;
        }
        if (AdType.SEARCH_BANNER.toString().equals(type)) {
            mBanner = AdType.SEARCH_BANNER;
        }

        ta.recycle();
    }

    /**
     * RGB_565 drops alpha and uses two bytes per pixel, half the bitmap memory of ARGB_8888.
     * Images are cached both in memory and on disk.
     */
    private void initImageLoder() {
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mImageLoader = ImageLoader.getInstance();
    }

    public void loadAd(AdConfig.AdType t) {
        mBanner = t;
        // Returns without loading if the type is disabled in AdConfig or there is no connection;
        // mBanner is already updated before this check.
        boolean netWorkCon = NetworkChecker.isNetworkConnected(getContext());
        if (!AdConfig.getInstance().isAdTypeEnabled(mBanner) || !netWorkCon) {
            return;
        }

        int iconSize = this.getResources().getDimensionPixelSize(R.dimen.sear_ad_icon_size);
        adIconSize = new ImageSize(iconSize, iconSize);

        AdManager.getInstance().loadAd(mBanner, new HideAdListener(this));
    }

    /**
     * Releases the slot for the current mBanner, so it acts on the type that loadAd last set.
     */
    public void release() {
        AdManager.getInstance().releaseAd(mBanner);
    }

    private void loadIconAndBanner(AdData adData) {
        if (adData == null) {
            return;
        }
        mImageLoader.loadImage(adData.getIconUrl(), adIconSize, mOptions,
                new AdIconLoadListener(this));
        mImageLoader.loadImage(adData.getImageUrl(), mOptions, new AdBannerImageListener(this, adData));
        TaskRunner.runOnUiThread(new AdTextRunnable(this, adData));
    }

    /**
     * The bitmap is not applied here; it is handed to a runnable posted to the UI thread, so this
     * may be called from another thread.
     */
    final void showImageBannerUiThread(Bitmap loadedImage, AdData adData) {
        Logger.debug(TAG, "showImageBannerUiThread...");
        TaskRunner.runOnUiThread(new AdShowRunnable(this, loadedImage));
    }

    /**
     * Both fades start together: the ad view goes from transparent to opaque in 500 ms while the
     * default background fades out over 600 ms. The end listener sits on the longer fade, so it
     * runs after both have finished.
     */
    public void adShowAnim(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.addListener(new AdShowAnimListener(this, view));
        animator.start();
        ObjectAnimator anim2 = ObjectAnimator
                .ofFloat(mDefaultBg, "alpha", 1f, 0f);
        anim2.setDuration(600);
        anim2.setRepeatCount(0);
        anim2.addListener(new AdEndListener(this));
        anim2.start();
    }

    @Override
    public void onClick(View v) {
        if (R.id.def_bg == v.getId()) {
            if (null != mDefaultIv && null != mContext) {
                Object tag = mDefaultIv.getTag();
                if (tag instanceof AdSlot) {
                    AdSlot adSlot = (AdSlot) tag;
                    AdSlot.ActivityRef activityRef = new AdSlot.ActivityRef(mHostActivity);
                    int type = adSlot.getType();
                    // Each slot type code picks its side effect: 0 records the key_click_f_fb
                    // flag, 2 opens a store listing, and 1 attaches the refresh listener only when
                    // one was set. adSlot.show is then called for every type, with an ActivityRef
                    // around the host set through setHostActivity, which is null if that was never
                    // called.
                    if (type == 0) {
                        DataManager.getInstance().putBoolean("key_click_f_fb", true);
                        Analytics.sendEvent(PrivateApp.getContext(), "home", "facebookincreat");
                    } else if (type == 2) {
                        AppUtils.openInPlayStore("com.arcapps.i");
                        Analytics.sendEvent(PrivateApp.getContext(), "home", "wifiincreat");
                    } else if (type == 1 && shareWindowHandler != null) {
                        activityRef.home = shareWindowHandler;
                        Analytics.sendEvent(PrivateApp.getContext(), "home", "shareincreat");
                    }
                    adSlot.show(activityRef);
                }
            }
        }
    }


}
