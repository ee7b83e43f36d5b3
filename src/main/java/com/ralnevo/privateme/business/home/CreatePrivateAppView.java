/*
 * A RelativeLayout that plays the animated "creating app" sequence for one AppModel and hands the
 * install off to a background pool. setCreateAppModel fills the icon and texts. createAppHandler
 * then notifies the progress listener, starts the first ring stage, starts the red and green
 * background timeline, and queues an InstallAppTask on the shared four-thread executor. The later
 * stages (second ring stage, ring scale, tip and finish text, finish icon, app-icon bounce) are
 * package-private methods that take their state from fields such as isProgressAnimFinish and
 * mAppModel. The Open and Finish buttons close the host activity or the fragment overlay,
 * depending on mCreateType, mUseId and any click listener.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.event.FlaggedInt;
import com.ralnevo.privateme.helper.proto.InstallResult;
import com.ralnevo.privateme.helper.utils.PackageUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建app界面
 */
public class CreatePrivateAppView extends RelativeLayout implements View.OnClickListener {

	public final static String TAG = "CreatePrivateAppView";

	/**
	 * Static, so every instance of this view queues its install task on the same pool; at most
	 * four installs run at once and the rest wait in the queue.
	 */
	private static ExecutorService sInstallExecutor = Executors.newFixedThreadPool(4);

	private ImageView mAppIconIv;
	private TextView mAppNameTv;
	TextView mTipTv;
	View mCreateFinishLt;
	private TextView mOpenBt;
	private TextView mFinishBt;
	private final Context mContext;
	/**
	 * Plain mutable statics used as caller ids; onClick compares mUseId only against
	 * ADD_APP_LIST_ID (0).
	 */
	public static int ADD_APP_LIST_ID = 0;
	public static int HOME_TAB_ID = 1;
	public static int HIDE_INSTALL_DOWN_ID = 2;
	public static int INSTALLER_ID = 3;

	ImageView mCreateStartAIv ;
	ImageView mCreateStartBIv ;
	ImageView mCreateStartCIv ;
	private ImageView mCreateEndAIv ;
	private ImageView mCreateEndBIv ;
	private ImageView mCreateEndCIv ;
	private ImageView mCreateEndA1Iv ;
	private ImageView mCreateEndB1Iv ;
	private ImageView mCreateEndC1Iv ;
	private ImageView mCreateEndA2Iv ;
	private ImageView mCreateEndB2Iv ;
	private ImageView mCreateEndC2Iv ;
	private CreatePrivateAppFragment mFragment;
	private AnimatorSet mCreateBgAnimSet;
	OnCreateProgressListener mCreateListener;
	private OnCreateAppClickListener mCreateAppClickListener;
	CircleProgressView mCircleProgress;
	ImageView mFinishIcon ;
	TextView mCreateAppSucessTv ;
	TextView mCreateAppDesTitleTv ;
	TextView mCreateAppDesTv ;
	TextView mCreateAppCheckTv ;

	/**
	 * -1 by default; only the value 1 changes onClick, where it keeps a BaseActivity host open and
	 * posts FlaggedInt(3) on the default EventBus.
	 */
	int mCreateType = -1;//-1默认
	InstallResult mInstallResult;
	/**
	 * Read by tipTextAnim to pick which text view slides out: the check text when true, the tip
	 * text otherwise.
	 */
	boolean isProgressAnimFinish ;
	AppModel mAppModel;
	/**
	 * The default -1 differs from ADD_APP_LIST_ID, so unless setUseId(0) is called the default
	 * Finish click opens HomeTabActivity.
	 */
	private int mUseId = -1;

	public CreatePrivateAppView(Context context) {
		this(context,null);
	}

	public CreatePrivateAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept for starting activities and for the instanceof BaseActivity check in onClick.
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation ends, so every setter that touches a view must be
		// called after this point or it will hit null fields.
		initUI();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The timeline holds animators with infinite repeat counts; cancelling the set cancels
		// them as well, so they stop updating views after detach. The field is then cleared so a
		// second detach does nothing.
		if (mCreateBgAnimSet != null) {
			mCreateBgAnimSet.cancel();
			mCreateBgAnimSet = null;
		}
		super.onDetachedFromWindow();
	}

	private void initUI() {
		mAppIconIv = (ImageView) findViewById(R.id.create_app_icon);
		mAppNameTv = (TextView) findViewById(R.id.create_app_name);
		mTipTv = (TextView) findViewById(R.id.create_app_tip_tv);
		mCreateFinishLt = findViewById(R.id.create_finish_lt);
		// Both buttons are looked up inside the finish layout, so the layout must contain
		// finish_bt and open_bt or the listener calls below throw.
		mFinishBt = (TextView) mCreateFinishLt.findViewById(R.id.finish_bt);
		mFinishBt.setOnClickListener(this);
		mOpenBt = (TextView) mCreateFinishLt.findViewById(R.id.open_bt);
		mOpenBt.setOnClickListener(this);

		mCreateStartAIv= (ImageView) findViewById(R.id.create_start_a_iv) ;
		mCreateStartBIv= (ImageView) findViewById(R.id.create_start_b_iv) ;
		mCreateStartCIv= (ImageView) findViewById(R.id.create_start_c_iv) ;
		mCreateEndAIv= (ImageView) findViewById(R.id.create_end_a_iv) ;
		mCreateEndBIv= (ImageView) findViewById(R.id.create_end_b_iv) ;
		mCreateEndCIv= (ImageView) findViewById(R.id.create_end_c_iv) ;
		mCreateEndA1Iv= (ImageView) findViewById(R.id.create_end_a1_iv) ;
		mCreateEndB1Iv= (ImageView) findViewById(R.id.create_end_b1_iv) ;
		mCreateEndC1Iv= (ImageView) findViewById(R.id.create_end_c1_iv) ;
		mCreateEndA2Iv= (ImageView) findViewById(R.id.create_end_a2_iv) ;
		mCreateEndB2Iv= (ImageView) findViewById(R.id.create_end_b2_iv) ;
		mCreateEndC2Iv= (ImageView) findViewById(R.id.create_end_c2_iv) ;
		mCircleProgress= (CircleProgressView) findViewById(R.id.circle_progress) ;
		mFinishIcon = (ImageView) findViewById(R.id.finish_icon) ;
		mCreateAppSucessTv = (TextView) findViewById(R.id.create_app_sucess_tv) ;
		mCreateAppDesTitleTv = (TextView) findViewById(R.id.create_app_des_title_tv) ;
		mCreateAppDesTv= (TextView) findViewById(R.id.create_app_describe_tv) ;
		mCreateAppCheckTv = (TextView) findViewById(R.id.create_app_checkout_tv) ;
	}


	/**
	 * 设置创建的APP信息
	 * @param appModel
	 * @param startText
	 */
	public void setCreateAppModel(AppModel appModel,String startText ){
		mAppModel = appModel ;
		// A null model still replaces mAppModel but leaves the icon, name and description texts as
		// they were.
		if(mAppModel != null){
			Drawable icon = mAppModel.getIcon();
			if( icon == null){
				// Falls back to resolving the icon from the package name when the model carries
				// none.
				icon = AppUtils.getAppIcon(mAppModel.packageName) ;
			}
			mAppIconIv.setImageDrawable(icon);
			mAppNameTv.setText(appModel.getLabel());
			// Both description strings are format resources that take the app label as their one
			// argument.
			mCreateAppDesTitleTv.setText(getResources().getString(R.string.create_app_suces_des_title_tip,mAppModel.getLabel()));
			mCreateAppDesTv.setText(getResources().getString(R.string.create_app_suces_des_tip,mAppModel.getLabel()));
		}
		// An empty or null startText leaves the success text's visibility and content unchanged.
		if(!TextUtils.isEmpty(startText)){
			mCreateAppSucessTv.setVisibility(VISIBLE);
			mCreateAppSucessTv.setText(startText);
		}
	}

	/**
	 * 显示文本
	 * @param msg
	 */
	public void setTipText(String msg){
		// The success line and the tip line are swapped: the success line is hidden first, then
		// the tip is shown. An empty msg keeps the tip's current text.
		mCreateAppSucessTv.setVisibility(GONE);
		mTipTv.setVisibility(VISIBLE);
		if(!TextUtils.isEmpty(msg)){
			mTipTv.setText(msg);
		}
	}


	/**
	 * 创建私密应用
	 */
	public void createAppHandler() {
		// The listener hears of the start before any animation runs; its boolean result is
		// ignored.
		if(mCreateListener != null){
			mCreateListener.onStartCreateListener() ;
		}
		//圆环第一段动画
		oneProgressAnim();
		//红色背景动画
		redCreateBgAnim();
		// The install work leaves the calling thread, while the animators above were started on
		// it, so this method should be called from a thread with a Looper, normally the UI thread.
		sInstallExecutor.execute(new InstallAppTask(this));
	}


	/**
	 * 异步OPT QQ
	 * @param pkgName
	 */
	final void doOptAsyncIfNeed(final String pkgName) {
		// Does nothing below Lollipop or for any package other than the one compared here; the
		// matching case runs in the background through TaskRunner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//pre-opt for QQ
			if ("com.tencent.mobileqq".equals(pkgName)) {
				TaskRunner.runInBackground(new PreOptRunnable(this, pkgName));
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Only the two finish-layout buttons are registered with this listener, so these are the
		// only ids that reach here.
		switch (v.getId()) {
			case R.id.open_bt:
				if (this.mCreateAppClickListener != null){
					this.mCreateAppClickListener.onOpenClick();
				}else {
					// With no click listener set, the app is opened directly in MODE_CREATE.
					HomeAppsHelper.openApp(mContext, this.mAppModel, LoadingWindow.MODE_CREATE);
				}
				break;
			case R.id.finish_bt:
				if (this.mCreateAppClickListener != null) {
					this.mCreateAppClickListener.onFinishClick();
				} else {
					// With mUseId left at -1 this opens HomeTabActivity; with 0 nothing is started
					// and the view only closes below.
					if (this.mUseId != ADD_APP_LIST_ID) {
						Intent intent = new Intent(this.mContext, HomeTabActivity.class);
						this.mContext.startActivity(intent);
					}
				}
				break;
		}
		// Runs after either button. A BaseActivity host is finished unless mCreateType is 1.
		// Otherwise, if a fragment was set, its loading overlay is removed; with neither condition
		// met nothing is closed.
		if ((this.mContext instanceof BaseActivity) && (1 != this.mCreateType)) {
			((BaseActivity)this.mContext).finish();
		} else if (this.mFragment != null){
			this.mFragment.removeCreateLoading();
		}
		// Type 1 never finishes the activity above; it posts the value 3 instead.
		if (this.mCreateType == 1) {
			EventBus.getDefault().post(new FlaggedInt(3));
		}
	}



	public void setCreatFragment(CreatePrivateAppFragment fragment) {
		this.mFragment = fragment;
	}

	/**
	 * Read in onClick, where 1 is the only value handled apart from the default.
	 */
	public void setCreateType(int createType) {
		this.mCreateType = createType;
	}


	/**
	 * 添加app红色背景动画
	 */
	private void redCreateBgAnim(){
		//逆时针动画
		ObjectAnimator a1 = ObjectAnimator.ofFloat(mCreateStartAIv, "rotation", 0f, -360f);
		// A and B turn once every 3625 ms in opposite directions, while C turns faster, once every
		// 2250 ms. All three also grow once from 0.7 to 1.0 over 3000 ms.
		a1.setRepeatCount(ValueAnimator.INFINITE);
		a1.setDuration(3625);
		a1.setInterpolator(new LinearInterpolator());//整个动画过程匀速
		//缩小到大
		PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
		PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
		ObjectAnimator a2 = ObjectAnimator.ofPropertyValuesHolder(mCreateStartAIv, propertyValuesHolderX, propertyValuesHolderY);
		a2.setRepeatCount(0);
		a2.setDuration(3000);
		a2.setInterpolator(new LinearInterpolator());//整个动画过程匀速
		//顺时针动画
		ObjectAnimator b1 = ObjectAnimator.ofFloat(mCreateStartBIv, "rotation", 0f, 360f);
		b1.setRepeatCount(ValueAnimator.INFINITE);
		b1.setDuration(3625);
		b1.setInterpolator(new LinearInterpolator());//整个动画过程匀速
		//缩小到大
		PropertyValuesHolder propertyValuesHolder2X = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
		PropertyValuesHolder propertyValuesHolder2Y = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
		ObjectAnimator b2 = ObjectAnimator.ofPropertyValuesHolder(mCreateStartBIv, propertyValuesHolder2X, propertyValuesHolder2Y);
		b2.setRepeatCount(0);
		b2.setDuration(3000);
		b2.setInterpolator(new LinearInterpolator());//整个动画过程匀速

		//逆时针动画
		ObjectAnimator c1 = ObjectAnimator.ofFloat(mCreateStartCIv, "rotation", 0f, -360f);
		c1.setRepeatCount(ValueAnimator.INFINITE);
		c1.setDuration(2250);
		c1.setInterpolator(new LinearInterpolator());//整个动画过程匀速
		//缩小到大
		PropertyValuesHolder propertyValuesHolderC2X = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
		PropertyValuesHolder propertyValuesHolderC2Y = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
		ObjectAnimator c2 = ObjectAnimator.ofPropertyValuesHolder(mCreateStartCIv, propertyValuesHolderC2X, propertyValuesHolderC2Y);
		c2.setRepeatCount(0);
		c2.setDuration(3000);
		c2.setInterpolator(new LinearInterpolator());//整个动画过程匀速
		AnimatorSet mStartAnimatorSet = new AnimatorSet() ;
		// The set holds infinitely repeating rotations, so its listener's end callback cannot
		// arrive through natural completion.
		mStartAnimatorSet.playTogether(a1, a2, b1,b2,c1,c2);
		//监听动作完成时
		mStartAnimatorSet.addListener(new CreateStartIconsListener(this));

		//渐变动画
		ObjectAnimator alphaA1 =ObjectAnimator.ofFloat(mCreateStartAIv, "alpha",1f,0f);
		// The three start icons fade from 1 to 0 together over 1000 ms.
		alphaA1.setDuration(1000);// 1秒
		alphaA1.setRepeatCount(0);
		alphaA1.setInterpolator(new DecelerateInterpolator());

		ObjectAnimator alphaA2 =ObjectAnimator.ofFloat(mCreateStartBIv, "alpha",1f,0f);
		alphaA2.setDuration(1000);// 1秒
		alphaA2.setRepeatCount(0);
		alphaA2.setInterpolator(new DecelerateInterpolator());

		ObjectAnimator alphaA3 =ObjectAnimator.ofFloat(mCreateStartCIv, "alpha",1f,0f);
		alphaA3.setDuration(1000);// 1秒
		alphaA3.setRepeatCount(0);
		alphaA3.setInterpolator(new DecelerateInterpolator());

		AnimatorSet alphaSet = new AnimatorSet() ;
		alphaSet.playTogether(alphaA1,alphaA2,alphaA3);

		//合并动画
		AnimatorSet allSet = new AnimatorSet() ;
		// Timeline: the start icons begin at 0 ms, the green pulses at 1083 ms, and the fade at
		// 2000 ms, so the icons reach alpha 0 at 3000 ms, just as their one-shot scaling ends.
		allSet.play(mStartAnimatorSet) ;
		allSet.play(greenCreatebgAnim()).after(1083) ;
		allSet.play(alphaSet).after(2000) ;
		allSet.start() ;
		// Only the most recent timeline is kept, so onDetachedFromWindow can cancel just this one.
		mCreateBgAnimSet = allSet ;
	}


	/**
	 * 绿色闪烁背景动画
	 * @return
	 */
	private AnimatorSet greenCreatebgAnim() {
		AnimatorSet mAnimatorSet = new AnimatorSet() ;
		AnimatorSet mGreenOneAnimSet = greenCommonBgAnim(mCreateEndAIv,mCreateEndBIv,mCreateEndCIv); ;
		AnimatorSet mGreenTwoAnimSet = greenCommonBgAnim(mCreateEndA1Iv,mCreateEndB1Iv,mCreateEndC1Iv); ;
		AnimatorSet mGreenThreeAnimSet = greenCommonBgAnim(mCreateEndA2Iv,mCreateEndB2Iv,mCreateEndC2Iv); ;

		// The three green groups start at 0, 1750 and 3500 ms. Each group's animators repeat every
		// 4458 ms, so the groups overlap and stay staggered.
		mAnimatorSet.play(mGreenOneAnimSet);
		mAnimatorSet.play(mGreenTwoAnimSet).after(1750) ;
		mAnimatorSet.play(mGreenThreeAnimSet).after(3500) ;
		return mAnimatorSet ;
	}

	/**
	 * 添加绿色背景图切换
	 * @param mIvAnimA
	 * @param mIvAnimB
	 * @param mIvAnimC
	 * @return
	 */
	private AnimatorSet greenCommonBgAnim(View mIvAnimA,View mIvAnimB,View mIvAnimC){
		// clearAnimation only drops legacy view Animations; it has no effect on the property
		// animators built here.
		mIvAnimA.clearAnimation();
		mIvAnimB.clearAnimation();
		mIvAnimC.clearAnimation();
		//渐变动画
		ObjectAnimator alpha1 =ObjectAnimator.ofFloat(mIvAnimA, "alpha",1f,0f);
		// Each view fades from 1 to 0 while scaling from 0.6 to 1.6, both over 4458 ms and both
		// repeating forever, so each cycle jumps back to full alpha at small size.
		alpha1.setRepeatCount(ValueAnimator.INFINITE);
		alpha1.setDuration(4458);
		alpha1.setInterpolator(new DecelerateInterpolator());
		//缩小到大
		PropertyValuesHolder propertyValuesHolder1X = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.6f);
		PropertyValuesHolder propertyValuesHolder1Y = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.6f);
		ObjectAnimator scale1 = ObjectAnimator.ofPropertyValuesHolder(mIvAnimA, propertyValuesHolder1X, propertyValuesHolder1Y);
		scale1.setRepeatCount(ValueAnimator.INFINITE);
		scale1.setDuration(4458);
		scale1.setInterpolator(new LinearInterpolator());//整个动画过程匀速
		// Of the six played animators, only the first view's scale carries this extra listener.
		scale1.addListener(new NoopRepeatListener(this));


		ObjectAnimator alpha2 =ObjectAnimator.ofFloat(mIvAnimB, "alpha",1f,0f);
		alpha2.setRepeatCount(ValueAnimator.INFINITE);
		alpha2.setDuration(4458);
		alpha2.setInterpolator(new DecelerateInterpolator());
		//缩小到大
		PropertyValuesHolder propertyValuesHolder2X = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.6f);
		PropertyValuesHolder propertyValuesHolder2Y = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.6f);
		ObjectAnimator scale2 = ObjectAnimator.ofPropertyValuesHolder(mIvAnimB, propertyValuesHolder2X, propertyValuesHolder2Y);
		scale2.setRepeatCount(ValueAnimator.INFINITE);
		scale2.setDuration(4458);
		scale2.setInterpolator(new LinearInterpolator());//整个动画过程匀速

		ObjectAnimator alpha3 =ObjectAnimator.ofFloat(mIvAnimC, "alpha",1f,0f);
		alpha3.setRepeatCount(ValueAnimator.INFINITE);
		alpha3.setDuration(4458);
		alpha3.setInterpolator(new DecelerateInterpolator());
		//缩小到大
		PropertyValuesHolder propertyValuesHolder3X = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.6f);
		PropertyValuesHolder propertyValuesHolder3Y = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.6f);
		ObjectAnimator scale3 = ObjectAnimator.ofPropertyValuesHolder(mIvAnimC, propertyValuesHolder3X, propertyValuesHolder3Y);
		scale3.setRepeatCount(ValueAnimator.INFINITE);
		scale3.setDuration(4458);
		scale3.setInterpolator(new LinearInterpolator());//整个动画过程匀速

		//逆时针动画
		ObjectAnimator rotation1 = ObjectAnimator.ofFloat(mIvAnimA, "rotation", 0f, -360f);
		rotation1.setRepeatCount(ValueAnimator.INFINITE);
		rotation1.setDuration(3625);
		rotation1.setInterpolator(new LinearInterpolator());//整个动画过程匀速

		//顺时针动画
		ObjectAnimator rotation2 = ObjectAnimator.ofFloat(mIvAnimB, "rotation", 0f, 360f);
		rotation2.setRepeatCount(ValueAnimator.INFINITE);
		rotation2.setDuration(3625);
		rotation2.setInterpolator(new LinearInterpolator());//整个动画过程匀速

		//逆时针动画
		ObjectAnimator rotation3 = ObjectAnimator.ofFloat(mIvAnimC, "rotation", 0f, -360f);
		rotation3.setRepeatCount(ValueAnimator.INFINITE);
		rotation3.setDuration(2250);
		rotation3.setInterpolator(new LinearInterpolator());//整个动画过程匀速

		AnimatorSet mStartAnimatorSet = new AnimatorSet() ;
		// Only the scale and alpha animators are put in this set.
		mStartAnimatorSet.playTogether(scale1,scale2, scale3,alpha1,alpha2,alpha3);
		// The listener receives the three views this group animates.
		mStartAnimatorSet.addListener(new ThreeViewsShowListener(this,mIvAnimA,mIvAnimB,mIvAnimC));
		return mStartAnimatorSet ;
	}


	/**
	 * 圆环第一段动画
	 */
	private void oneProgressAnim(){
		// 0 to 85 over 2550 ms advances the ring about one unit every 30 ms (2550 / 85).
		ValueAnimator oneProgressAnim = ValueAnimator.ofInt(0, mOneProgressCount);
		oneProgressAnim.setRepeatCount(0);
		oneProgressAnim.addUpdateListener(new CreateCircleProgressUpdater(this));
		oneProgressAnim.setDuration(mOneProgressDuration);
		oneProgressAnim.addListener(new ProgressEndListener(this));
		oneProgressAnim.start();
	}

	/**
	 * 圆环第二段动画
	 */
	 final void twoProgressAnim(){
		// 85 to 100 over 450 ms is 15 units, again about 30 ms each. That keeps the rate of the
		// first stage, and both stages add up to 3000 ms. The start value comes from the field, so
		// changing mOneProgressCount moves both stages.
		ValueAnimator twoProgressAnim = ValueAnimator.ofInt(this.mOneProgressCount, 100);
		twoProgressAnim.setRepeatCount(0);
		twoProgressAnim.addUpdateListener(new CircleProgressUpdater(this));
		twoProgressAnim.setDuration(this.mTwoProgressDuration);
		twoProgressAnim.addListener(new CreateProgressAnimListener(this));
		twoProgressAnim.start();
	}


	/**
	 * 缩放动画
	 */
	 final void progressScaleAnim(){
		// The ring grows to 1.1 over 583 ms and no later animator here scales it back.
		PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
		PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f);
		ObjectAnimator animZoomOutYX = ObjectAnimator.ofPropertyValuesHolder(mCircleProgress, propertyValuesHolderX, propertyValuesHolderY);
		animZoomOutYX.setDuration(583);
		animZoomOutYX.setRepeatCount(0);
		animZoomOutYX.start();
	}


	/**
	 * 显示提示文字动画
	 */
	 final void checkAppTipTextAnim() {
		// The tip slides from 0 to -55 while fading out. The check text slides from 55 to 0 while
		// fading in, starting 291 ms later; both parts take 750 ms.
		Animator mTipAnim = oneByoneShowAnim(mTipTv ,0, -55f,750,1.0f,0.0f,750,0,new CreateTipAnimListener(this)) ;
		Animator mCheckAppAnim = oneByoneShowAnim(mCreateAppCheckTv,55f, 0f,750,0.0f,1.0f,750,0,new CreateCheckAnimListener(this)) ;
		AnimatorSet mTextAimAnimatorSet = new AnimatorSet() ;
		mTextAimAnimatorSet.play(mTipAnim) ;
		mTextAimAnimatorSet.play(mCheckAppAnim).after(291) ;
		mTextAimAnimatorSet.start();
	}

	/**
	 * 缓入提示文字
	 */
	final void tipTextAnim() {
		// The text slid out is the check text once isProgressAnimFinish is set, otherwise the tip.
		Animator mTipAnim = oneByoneShowAnim(this.isProgressAnimFinish? mCreateAppCheckTv:mTipTv ,0, -55f,750,1.0f,0.0f,750,0,new TipVisibilityListener(this)) ;
		Animator mSuccessAnim = oneByoneShowAnim(mCreateAppSucessTv,55f, 0f,750,0.0f,1.0f,750,0,new CreateSuccessListener(this)) ;
		Animator mDesAnim = oneByoneShowAnim(mCreateAppDesTv,55f, 0f,650,0.0f,1.0f,1500,0,new CreateDesListener(this)) ;
		Animator mDesTitleAnim = oneByoneShowAnim(mCreateAppDesTitleTv,55f, 0f,650,0.0f,1.0f,1500,0,new CreateDesTitleListener(this)) ;
		Animator mFinishAnim = oneByoneShowAnim(mCreateFinishLt,55f, 0f,649,0.0f,1.0f,649,0,new CreateFinishListener(this)) ;

		AnimatorSet mTextAimAnimatorSet = new AnimatorSet() ;
		mTextAimAnimatorSet.play(mTipAnim) ;
		mTextAimAnimatorSet.play(mSuccessAnim).after(291) ;
		// mAppModel must be non-null here. A non-system app shows the success line at 291 ms, both
		// description lines at 582 ms and the finish buttons at 873 ms, steps of 291 ms. A system
		// app skips the descriptions, and its buttons move up to 582 ms.
		if(!PackageUtils.isSystemApp(mAppModel.appInfo)){
			mTextAimAnimatorSet.play(mDesAnim).after(582) ;
			mTextAimAnimatorSet.play(mDesTitleAnim).after(582) ;
			mTextAimAnimatorSet.play(mFinishAnim).after(873) ;
		}else{
			mTextAimAnimatorSet.play(mFinishAnim).after(582) ;
		}

		mTextAimAnimatorSet.start();
	}

	/**
	 * 完成图标
	 */
	final void finishIconAnim(){
		// The icon pops from scale 0 to 1.2 while fading in over 291 ms.
		PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.2f);
		PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.2f);
		PropertyValuesHolder propertyValuesAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
		ObjectAnimator finishAnimA = ObjectAnimator.ofPropertyValuesHolder(mFinishIcon, propertyValuesHolderX, propertyValuesHolderY,propertyValuesAlpha);
		finishAnimA.setDuration(291);
		finishAnimA.setRepeatCount(0);
		finishAnimA.addListener(new FinishIconListener(this));

		PropertyValuesHolder propertyValuesHolderFX = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 0.16f);
		PropertyValuesHolder propertyValuesHolderFY = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 0.16f);
		// getDimension returns pixels, so the icon moves the same pixel distance right and down
		// while shrinking to 0.16.
		float finishIconSpace = getResources().getDimension(R.dimen.create_finish_trans);
		PropertyValuesHolder propertyValuesHolderXY = PropertyValuesHolder.ofFloat("translationX", 0f, finishIconSpace);
		PropertyValuesHolder propertyValuesHolderYY = PropertyValuesHolder.ofFloat("translationY", 0f, finishIconSpace);
		ObjectAnimator finishAnimB = ObjectAnimator.ofPropertyValuesHolder(mFinishIcon, propertyValuesHolderFX, propertyValuesHolderFY, propertyValuesHolderXY, propertyValuesHolderYY);
		finishAnimB.setDuration(265);
		finishAnimB.setRepeatCount(0);
		finishAnimB.setInterpolator(new AccelerateInterpolator());
		finishAnimB.addListener(new FinishIconShowListener(this));
		finishAnimB.addListener(new IconAnimStartListener(this));

		AnimatorSet finishAnimSet = new AnimatorSet() ;
		// An interpolator set on the AnimatorSet is applied to its children, so the pop-in
		// accelerates too.
		finishAnimSet.setInterpolator(new AccelerateInterpolator());
		finishAnimSet.play(finishAnimA) ;
		// The second step starts 583 ms after the first begins, leaving the icon at 1.2 for about
		// 292 ms.
		finishAnimSet.play(finishAnimB).after(583) ;
		finishAnimSet.start();

	}

	/**
	 * app图标动画
	 */
	final void appIconAnim(){
		PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 0.93f, 1f);
		PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 0.93f, 1f);
		// Final step of the bounce: a 116 ms settle from 0.93 to 1.
		ObjectAnimator animZoomOutYX = ObjectAnimator.ofPropertyValuesHolder(mAppIconIv, propertyValuesHolderX, propertyValuesHolderY);
		animZoomOutYX.setDuration(116);
		animZoomOutYX.addListener(new AnimEndListener(this));

		PropertyValuesHolder propertyValuesHolderAX = PropertyValuesHolder.ofFloat("scaleX", 1.14f, 0.9f);
		PropertyValuesHolder propertyValuesHolderAY = PropertyValuesHolder.ofFloat("scaleY", 1.14f, 0.9f);
		ObjectAnimator animZoomInAYX = ObjectAnimator.ofPropertyValuesHolder(mAppIconIv, propertyValuesHolderAX, propertyValuesHolderAY);
		animZoomInAYX.setDuration(70);
		// Each animator's listener is handed the animator declared just above it, so the bounce is
		// built from last to first.
		animZoomInAYX.addListener(new RestartAnimListener(this,animZoomOutYX));

		PropertyValuesHolder propertyValuesHolderBX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.14f);
		PropertyValuesHolder propertyValuesHolderBY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.14f);
		ObjectAnimator animZoomOutBYX = ObjectAnimator.ofPropertyValuesHolder(mAppIconIv, propertyValuesHolderBX, propertyValuesHolderBY);
		animZoomOutBYX.setDuration(70);
		animZoomOutBYX.addListener(new RestartAnimListener(this,animZoomInAYX));

		PropertyValuesHolder propertyValuesHolderCX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f);
		PropertyValuesHolder propertyValuesHolderCY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f);
		ObjectAnimator animZoomInCYX = ObjectAnimator.ofPropertyValuesHolder(mAppIconIv, propertyValuesHolderCX, propertyValuesHolderCY);
		animZoomInCYX.setDuration(70);
		animZoomInCYX.addListener(new RestartAnimListener(this, animZoomOutBYX));
		// Only this first step is started here, 291 ms after the call: 1 to 0.9, then 0.9 to 1.14,
		// then 1.14 to 0.9, then the settle, each short step taking 70 ms.
		animZoomInCYX.setStartDelay(291);
		animZoomInCYX.start();
	}


	/**
	 * The translation and the alpha run together, each with its own duration, so the set ends with
	 * the longer one. For the description texts, translation lasts 650 ms and alpha 1500 ms, so
	 * the set lasts 1500 ms. A delay of 0 or less and a null listener are both skipped.
	 */
	private Animator oneByoneShowAnim(View view,float startTranslationY,float endTranslationY,long translationDuration,float asp,float aep,long alphaDuration,long delayTime,AnimatorListenerAdapter listener){
		ObjectAnimator animZoomInOut_T = ObjectAnimator.ofFloat(view, "translationY", startTranslationY, endTranslationY);
		animZoomInOut_T.setDuration(translationDuration);
		animZoomInOut_T.setRepeatCount(0);
		ObjectAnimator animZoomInOut_mAlpha = ObjectAnimator.ofFloat(view, "alpha", asp, aep);
		animZoomInOut_mAlpha.setDuration(alphaDuration);
		animZoomInOut_mAlpha.setRepeatCount(0);
		AnimatorSet animIconSet = new AnimatorSet();
		animIconSet.playTogether(animZoomInOut_T, animZoomInOut_mAlpha);
		if(delayTime>0)
			animIconSet.setStartDelay(delayTime);
		if(listener!=null)
			animIconSet.addListener(listener);
		return animIconSet ;
	}

	private Animator launchBackgroudGreenAnim(View mIvAnimD){
		// One pass of 583 ms: the view fades from 1 to 0 while growing from 0.8 to 1.5, and the
		// listener is given the same view.
		ObjectAnimator animIcon_mAlpha = ObjectAnimator.ofPropertyValuesHolder(mIvAnimD,
				PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
				PropertyValuesHolder.ofFloat("scaleX", 0.8f,1.5f),
				PropertyValuesHolder.ofFloat("scaleY", 0.8f,1.5f)
		);
		animIcon_mAlpha.setDuration(583);
		animIcon_mAlpha.setRepeatCount(0);
		animIcon_mAlpha.addListener(new ViewVisibilityListener(this, mIvAnimD));

		return animIcon_mAlpha ;
	}


	/**
	 * 设置当前使用的ID
	 * @param useId
	 */
	public void setUseId(int useId){
		mUseId = useId ;
	}

	/**
	 * 第一段圆环进度值
	 */
	private int mOneProgressCount = 85 ;
	/**
	 * 第一段圆环进度耗时
	 */
	private long mOneProgressDuration = 2550;
	/**
	 * 第二段圆环进度耗时
	 */
	private long mTwoProgressDuration = 450;

	/**
	 * Field initializers run before the constructor body, so the handler already exists, holding
	 * this view, when mContext is assigned.
	 */
	Handler myHandler = new ProgressHandler(this);

	/*** 创建过程监听 */
	public interface OnCreateProgressListener{
		/**
		 * 开始创建
		 */
		boolean onStartCreateListener();
		/**
		 * 结束创建
		 */
		boolean onEndCreateListener();
	}

	/**
	 * 点击事件监听事件
	 */
	public interface OnCreateAppClickListener{
		/**
		 * onFinishClick and onOpenClick replace the default actions in onClick, but the close or
		 * finish step that follows still runs.
		 */
		void onFinishClick();
		void onOpenClick();
	}

	/**
	 * 设置创建监听事件
	 * @param createListener
     */
	public void setOnCreateProgressListener(OnCreateProgressListener createListener){
		// A null listener simply skips the start notification in createAppHandler.
		this.mCreateListener = createListener ;
	}

	/**
	 * 设置进行条点击事件
	 * @param clickListener
     */
	public void setOnCreateAppClick(OnCreateAppClickListener clickListener){
		// Passing null brings back the default behaviour: Open opens the app directly and Finish
		// may start HomeTabActivity.
		this.mCreateAppClickListener = clickListener ;
	}
}
