/*
 * Shows a boost screen: onCreate wires the fan views, registers a layout listener on the rotating
 * root and starts a background scan, each through a nested class that receives this activity. The
 * static helpers take the activity as an argument and read or write its fields, so the nested
 * listeners and callbacks share state through those fields rather than through return values.
 * startBoostAnimation scales the root while the fan and mask spin and the mask fades in, then
 * hands the end to AnimationEndListener. showResultLayout inflates the result card once, fills it
 * from the first available source, writes the result text and pops the card in. loadAdImages reads
 * the iconSize that loadBoostAd sets, so it relies on loadBoostAd having run first. The key_from
 * extra (0 home, 1 launcher, 2 quick touch), set by the three intent factories, picks the
 * analytics event, a 300 ms animation delay, and whether the shortcut offer may appear.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.ad.AdSlot;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.BitmapBlur;
import com.ralnevo.privateme.business.display.DisplayUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.view.RemoveAdLayout;
import com.ralnevo.privateme.business.web.BrowserLauncher;
import com.ralnevo.privateme.client.hook.patchs.main.MainStartActivity;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralnevo.privateme.sdk.Analytics;

public class SpeedUpActivity extends BaseActivity implements View.OnClickListener {

	static final String TAG = SpeedUpActivity.class.getSimpleName();

	/**
	 * Static, so it is shared by every instance and outlives this screen; showResultLayout sets it
	 * from SystemClock.elapsedRealtime() when it reports a fresh clean, which counts from boot and
	 * does not move with wall-clock changes.
	 */
	static long lastBoostTime;

	View rotateRoot;
	View fanView;
	View maskView;

	View headerLayout;
	TextView titleView;
	TextView summaryView;

	/**
	 * Size reported as cleaned; zero or less means no value yet, and showResultLayout then
	 * replaces it with JunkCleaner.randomizedThreshold() before computing the percentage.
	 */
	long cleanedSize;
	JunkCleaner junkCleaner;
	View speedAdLayout;
	Bitmap bannerBitmap;

	ImageSize iconSize;
	DisplayImageOptions iconOptions;
	DisplayImageOptions bannerOptions;
	AdData adData;
	Bitmap adIcon;
	boolean adLoaded;
	View adStubView;
	View adContentLayout;
	ImageView adIconView;
	ImageView bannerView;
	ViewGroup bannerContainer;
	TextView adTitleView;
	TextView adDescView;
	TextView installButton;
	/**
	 * When non-null, showResultLayout attaches this view into admobContainer, and it takes
	 * precedence over every other card source.
	 */
	View adView;
	View facebookFlagView;

	/**
	 * Set when showResultLayout fills the card with the shortcut offer or the follow prompt
	 * instead of an ad.
	 */
	boolean showingPromo;
	boolean bannerReady;
	Runnable loadRunnable = new LoadRunnable(this);
	ImageView cloudView;
	View removeAdPlaceholder;
	RemoveAdLayout removeAdLayout;

	ViewGroup admobContainer;

	// The flag is always set, whatever value is passed.
	static boolean markAdLoaded(SpeedUpActivity activity, boolean loaded) {
		activity.adLoaded = true;
		return true;
	}

	/**
	 * Both tracks last 2933 ms: the scale chain runs 200 + 300 + 2234 + 199 ms and the spin chain
	 * 320 + 2613 ms, so the root vanishes as the fan stops; the 1600 ms mask fade-in runs
	 * alongside from the start.
	 */
	static void startBoostAnimation(SpeedUpActivity activity) {
		PropertyValuesHolder growX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0F, 1.2F);
		PropertyValuesHolder growY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0F, 1.2F);
		Animator grow = ObjectAnimator.ofPropertyValuesHolder(activity.rotateRoot, growX, growY);
		grow.setInterpolator(new DecelerateInterpolator());
		grow.setDuration(200L);
		PropertyValuesHolder shrinkX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2F, 0.97F);
		PropertyValuesHolder shrinkY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2F, 0.97F);
		Animator shrink = ObjectAnimator.ofPropertyValuesHolder(activity.rotateRoot, shrinkX, shrinkY);
		shrink.setDuration(300L);
		PropertyValuesHolder pulseX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.97F, 1.1F);
		PropertyValuesHolder pulseY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.97F, 1.1F);
		Animator pulse = ObjectAnimator.ofPropertyValuesHolder(activity.rotateRoot, pulseX, pulseY);
		pulse.setInterpolator(new AccelerateInterpolator());
		pulse.setDuration(2234L);
		PropertyValuesHolder vanishX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1F, 0.0F);
		PropertyValuesHolder vanishY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1F, 0.0F);
		Animator vanish = ObjectAnimator.ofPropertyValuesHolder(activity.rotateRoot, vanishX, vanishY);
		vanish.setInterpolator(new DecelerateInterpolator());
		vanish.setDuration(199L);
		AnimatorSet scaleSet = new AnimatorSet();
		// The root pops from 0 to 1.2, eases back to 0.97, swells slowly to 1.1 and collapses to
		// 0, each step starting at the previous step's end value so there is no jump.
		scaleSet.playSequentially(grow, shrink, pulse, vanish);
		AnimatorSet rotateSet = new AnimatorSet();
		Animator[] rotateSteps = new Animator[2];
		// 1800 degrees is five turns in 320 ms; the same holder drives fan and mask so they stay
		// aligned.
		PropertyValuesHolder spinUp = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0F, 1800.0F);
		Animator fanSpinUp = ObjectAnimator.ofPropertyValuesHolder(activity.fanView, spinUp);
		fanSpinUp.setDuration(320L);
		fanSpinUp.setInterpolator(new AccelerateInterpolator(1.2F));
		fanSpinUp.start();
		Animator maskSpinUp = ObjectAnimator.ofPropertyValuesHolder(activity.maskView, spinUp);
		maskSpinUp.setDuration(320L);
		maskSpinUp.setInterpolator(new AccelerateInterpolator(1.2F));
		maskSpinUp.start();
		AnimatorSet spinUpSet = new AnimatorSet();
		spinUpSet.playTogether(fanSpinUp, maskSpinUp);
		rotateSteps[0] = spinUpSet;
		// 5400 degrees is fifteen turns over 2613 ms at constant speed, restarting from 0, which
		// matches the spin-up's end angle because 1800 is a whole number of turns.
		PropertyValuesHolder spin = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0F, 5400.0F);
		Animator fanSpin = ObjectAnimator.ofPropertyValuesHolder(activity.fanView, spin);
		fanSpin.setDuration(2613L);
		fanSpin.setInterpolator(new LinearInterpolator());
		Animator maskSpin = ObjectAnimator.ofPropertyValuesHolder(activity.maskView, spin);
		maskSpin.setDuration(2613L);
		maskSpin.setInterpolator(new LinearInterpolator());
		AnimatorSet spinSet = new AnimatorSet();
		spinSet.playTogether(fanSpin, maskSpin);
		rotateSteps[1] = spinSet;
		rotateSet.playSequentially(rotateSteps);
		PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0F, 1.0F);
		Animator maskFadeIn = ObjectAnimator.ofPropertyValuesHolder(activity.maskView, fadeIn);
		maskFadeIn.setInterpolator(new LinearInterpolator());
		maskFadeIn.setDuration(1600L);
		AnimatorSet boostSet = new AnimatorSet();
		boostSet.playTogether(scaleSet, rotateSet, maskFadeIn);
		boostSet.addListener(new AnimationEndListener(activity));
		// Launcher entries wait 300 ms before starting; the runnable receives both the activity
		// and the prepared set.
		if (activity.getIntent().getIntExtra("key_from", 0) == 1) {
			TaskRunner.getMainHandler().postDelayed(new DelayedAnimationRunnable(activity, boostSet), 300L);
		} else {
			boostSet.start();
		}
	}

	// The flag is always set, whatever value is passed.
	static boolean markBannerReady(SpeedUpActivity activity, boolean ready) {
		activity.bannerReady = true;
		return true;
	}

	/**
	 * The icon size is square, from the ad_icon_size dimension; when the boost banner type is
	 * disabled iconSize is still set but no ad is requested.
	 */
	static void loadBoostAd(SpeedUpActivity activity) {
		int iconSizePx = activity.getResources().getDimensionPixelSize(R.dimen.ad_icon_size);
		activity.iconSize = new ImageSize(iconSizePx, iconSizePx);
		if (AdConfig.getInstance().isAdTypeEnabled(AdConfig.AdType.BOOST_BANNER)) {
			AdManager.getInstance().loadAd(AdConfig.AdType.BOOST_BANNER, new AdLoadedCallback(activity));
		}
	}

	/**
	 * Does nothing until adData is set; the icon is decoded to iconSize, while the cover image is
	 * loaded without a target size.
	 */
	static void loadAdImages(SpeedUpActivity activity) {
		if (activity.adData != null) {
			ImageLoader iconLoader = ImageLoader.getInstance();
			String iconUrl = activity.adData.getIconUrl();
			ImageSize size = activity.iconSize;
			// Options are built on first use and kept on the activity; RGB_565 uses two bytes per
			// pixel instead of four, with memory and disk caching on.
			if (activity.iconOptions == null) {
				activity.iconOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
			}
			iconLoader.loadImage(iconUrl, size, activity.iconOptions, new BannerImageCallback(activity));
			ImageLoader bannerLoader = ImageLoader.getInstance();
			String coverUrl = activity.adData.getImageUrl();
			if (activity.bannerOptions == null) {
				activity.bannerOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
			}
			bannerLoader.loadImage(coverUrl, activity.bannerOptions, new IconImageCallback(activity));
		}
	}

	static void showResultLayout(SpeedUpActivity activity) {
		// The lock and the null check make the inflation happen once: a ViewStub can be inflated
		// only a single time, and later calls reuse the stored views.
		synchronized (activity) {
			if (activity.adStubView == null) {
				activity.adStubView = ((ViewStub) activity.findViewById(R.id.speedad_stub)).inflate();
				// Starts invisible; the pop-in animation at the end of this method scales it up
				// from 0.
				activity.adStubView.setVisibility(View.INVISIBLE);
				activity.speedAdLayout = activity.adStubView.findViewById(R.id.speed_ad_layout);
				activity.admobContainer = (ViewGroup) activity.findViewById(R.id.admob_boost_container);
				activity.adContentLayout = activity.adStubView.findViewById(R.id.ad_content_ll);
				activity.headerLayout = activity.adStubView.findViewById(R.id.speed_ad_header_rl);
				activity.titleView = (TextView) activity.adStubView.findViewById(R.id.speed_title);
				activity.summaryView = (TextView) activity.adStubView.findViewById(R.id.speed_summary);
				activity.findViewById(R.id.speed_close_iv).setOnClickListener(activity);
				activity.adIconView = (ImageView) activity.adStubView.findViewById(R.id.speed_ad_icon_iv);
				activity.bannerView = (ImageView) activity.adStubView.findViewById(R.id.speed_banner_iv);
				activity.bannerContainer = (ViewGroup) activity.adStubView.findViewById(R.id.speed_banner_fl);
				activity.adTitleView = (TextView) activity.adStubView.findViewById(R.id.speed_ad_title_tv);
				activity.adDescView = (TextView) activity.adStubView.findViewById(R.id.speed_ad_desc);
				activity.facebookFlagView = activity.adStubView.findViewById(R.id.facebook_flag_iv);
				activity.installButton = (TextView) activity.adStubView.findViewById(R.id.speed_ad_install_btn);
				activity.cloudView = (ImageView) activity.adStubView.findViewById(R.id.speed_cloud_iv);
				activity.removeAdLayout = (RemoveAdLayout) activity.adStubView.findViewById(R.id.remove_ad_layout);
				activity.removeAdLayout.setOnRemoveClickListener(new RemoveAdClickListener(activity));
				activity.removeAdPlaceholder = activity.adStubView.findViewById(R.id.remove_ad_placeholder);
				// The remove-ads placeholder is hidden here when the ad manager reports a blocker
				// or billing is unsupported; later branches may hide it as well.
				if (AdManager.getInstance().hasBlocker() || !BillingManager.getInstance().isBillingSupported()) {
					activity.removeAdPlaceholder.setVisibility(View.GONE);
				}
			}
		}
		// Fetched before the branches but used only when neither an ad view nor native ad data
		// with an icon is ready.
		AdSlot promoAd = AdManager.getInstance().getAd(AdConfig.AdType.BOOST_BANNER);
		// Default is the native card shown and the ad container hidden; the swap below reverses
		// this only if the ad view attaches without throwing.
		activity.admobContainer.setVisibility(View.INVISIBLE);
		activity.speedAdLayout.setVisibility(View.VISIBLE);
		if (activity.adView != null) {
			try {
				activity.admobContainer.removeAllViews();
				activity.admobContainer.addView(activity.adView);
				activity.admobContainer.setVisibility(View.VISIBLE);
				activity.speedAdLayout.setVisibility(View.INVISIBLE);
			} catch (Throwable e) {
				// keep the default layout if the ad view cannot be attached
			}
		} else if (activity.adData != null && activity.adIcon != null) {
			// The native ad path needs both the data and a loaded icon; a missing icon falls
			// through to the later sources.
			String title = activity.adData.getTitle();
			String description = activity.adData.getSummary();
			if (title != null && description != null) {
				// the shorter text goes into the title view
				if (title.length() > description.length()) {
					// For example a 40-character title with a 12-character summary puts the
					// summary in adTitleView; equal lengths keep the original order.
					activity.adTitleView.setText(description);
					activity.adDescView.setText(title);
				} else {
					activity.adTitleView.setText(title);
					activity.adDescView.setText(description);
				}
			}
			activity.installButton.setText(activity.adData.getActionText());
			activity.adIconView.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(activity.adIcon,
					DisplayUtils.dpToPx(activity, 7.0F), 0));
			// Without a cover image the banner falls back to a blurred crop of the icon.
			if (activity.bannerBitmap != null) {
				activity.bannerView.setImageBitmap(activity.bannerBitmap);
			} else {
				activity.setBlurredBackground(activity.adIcon);
			}
			activity.facebookFlagView.setVisibility(View.INVISIBLE);
			// Called after the text and images are set, so the manager receives the filled content
			// layout.
			AdManager.getInstance().prepareView(AdConfig.AdType.BOOST_BANNER, activity.adContentLayout);
			Analytics.logEvent(activity, "adclick", "boost_show");
		} else if (promoAd != null && promoAd.getType() == 999 && promoAd.getImage() != null) {
			// Here getText feeds the title and getTitle the description, but the length swap below
			// still puts the shorter one in adTitleView.
			String title = promoAd.getText();
			String description = promoAd.getTitle();
			if (title != null && description != null) {
				if (title.length() > description.length()) {
					activity.adTitleView.setText(description);
					activity.adDescView.setText(title);
				} else {
					activity.adTitleView.setText(title);
					activity.adDescView.setText(description);
				}
			}
			activity.installButton.setText(PrivateApp.getContext().getString(R.string.have_a_look));
			activity.bannerView.setImageBitmap(promoAd.getImage());
			activity.facebookFlagView.setVisibility(View.INVISIBLE);
			activity.adContentLayout.setOnClickListener(new AdClickListener(activity, promoAd));
			promoAd.onDestroy();
		} else if (!DataManager.getInstance().getBoolean("speed_shortcut_showed")
				&& activity.getIntent().getIntExtra("key_from", 0) != 1) {
			// The shortcut offer appears at most once, because the flag is stored as it is shown,
			// and never for launcher entries, since the shortcut it installs opens this screen
			// with key_from 1.
			activity.showingPromo = true;
			DataManager.getInstance().putBoolean("speed_shortcut_showed", true, new DataManager.DATA_FILES[0]);
			activity.installButton.setOnClickListener(activity);
			// The string id in the tag tells onClick which promo the button belongs to; only the
			// two promo branches make this activity the button's listener.
			activity.installButton.setTag(R.string.add_speed_shortcut);
			activity.installButton.setText(R.string.add_speed_shortcut);
			activity.adTitleView.setText(R.string.speed_shortcut_title);
			activity.adDescView.setText(R.string.speed_shortcut_summary);
			activity.adIconView.setImageResource(R.mipmap.ic_step_speedup);
			AppUtils.setImageFromResource(activity.bannerView, R.mipmap.speedup_setting_bg);
			activity.facebookFlagView.setVisibility(View.INVISIBLE);
			Analytics.logEvent(activity, "boost", "shortshow");
			activity.removeAdLayout.setVisibility(View.GONE);
			activity.removeAdPlaceholder.setVisibility(View.GONE);
		} else {
			// Worked case: last shown 30 hours ago gives 108000000 ms, under the 172800000 ms (48
			// h) window, so the prompt is hidden; at 50 hours it shows again unless key_click_f_fb
			// is set.
			long now = System.currentTimeMillis();
			long lastShown = DataManager.getInstance().getLong("key_show_f_fb_ts");
			// the follow prompt is shown at most once every two days and never after it was clicked
			boolean hideFollow = lastShown != 0L && now - lastShown < 172800000L
					|| DataManager.getInstance().getBoolean("key_click_f_fb");
			boolean recentlyShown = lastShown != 0L && lastShown <= now && now - lastShown < 172800000L;
			if (!hideFollow && !recentlyShown) {
				activity.showingPromo = true;
				// The time is saved when the prompt is shown, not when it is clicked, so the
				// window runs from its last display.
				DataManager.getInstance().putLong("key_show_f_fb_ts", System.currentTimeMillis(),
						new DataManager.DATA_FILES[0]);
				activity.installButton.setOnClickListener(activity);
				activity.installButton.setTag(R.string.follow_fb_title);
				activity.installButton.setText(R.string.follow_fb_title);
				activity.adTitleView.setText(R.string.follow_fb_title);
				activity.adDescView.setText(R.string.follow_fb_desc);
				activity.adIconView.setImageResource(R.mipmap.ic_launcher);
				AppUtils.setImageFromResource(activity.bannerView, R.mipmap.ic_speedup_like_fb);
				activity.facebookFlagView.setVisibility(View.INVISIBLE);
				Analytics.logEvent(activity, "adclick", "facebookshow");
				activity.removeAdPlaceholder.setVisibility(View.GONE);
				activity.removeAdLayout.setVisibility(View.GONE);
			} else {
				// With nothing to show, the banner and content rows are removed, the header gets
				// the empty cloud background, and DelayedAdRunnable runs 2 s later on the main
				// thread.
				activity.bannerContainer.setVisibility(View.GONE);
				activity.adContentLayout.setVisibility(View.GONE);
				activity.cloudView.setVisibility(View.GONE);
				activity.headerLayout.setBackgroundResource(R.drawable.ic_empty_ad_cloud);
				activity.removeAdPlaceholder.setVisibility(View.GONE);
				activity.removeAdLayout.setVisibility(View.GONE);
				TaskRunner.getMainHandler().postDelayed(new DelayedAdRunnable(activity), 2000L);
			}
		}
		CharSequence summary;
		CharSequence title;
		// A fresh result is written only when BoostRecorder does not report a recent boost;
		// otherwise fixed best-state strings are shown and lastBoostTime and the stored percent
		// stay as they were.
		if (!BoostRecorder.getInstance().isRecentlyBoosted()) {
			if (activity.cleanedSize <= 0L) {
				activity.cleanedSize = JunkCleaner.randomizedThreshold();
			}
			// Scales cleanedSize against the maximum threshold onto 0..30 with integer division
			// and a cap: half the maximum gives 15, and any size above the maximum gives 30.
			int percent = (int) (activity.cleanedSize * 30L / JunkCleaner.getMaxThreshold());
			if (percent > 30) {
				percent = 30;
			}
			Logger.debug(TAG, "anim end. cleanedSize: %s, percent: %d", activity.cleanedSize, percent);
			// The strings pass through Html.fromHtml, so the resources may carry markup; the
			// percent is passed with its % sign already appended.
			Spanned cleanTitle = Html.fromHtml(activity.getString(R.string.pstep_clean_title, percent + "%"));
			Spanned cleanSummary = Html.fromHtml(activity.getString(R.string.pstep_clean_summary,
					JunkCleaner.formatSize(activity.cleanedSize)));
			lastBoostTime = SystemClock.elapsedRealtime();
			BoostRecorder.getInstance().setLastPercent(percent);
			summary = cleanSummary;
			title = cleanTitle;
		} else {
			title = activity.getString(R.string.boost_best_title);
			summary = activity.getString(R.string.boost_best_desc);
		}
		activity.titleView.setText(title);
		activity.summaryView.setText(summary);
		// The card pops from 0 to 1.1 in 250 ms and settles to 1.0 in 166 ms, 416 ms in all, and
		// ScanEndListener receives the end of that set.
		PropertyValuesHolder growX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0F, 1.1F);
		PropertyValuesHolder growY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0F, 1.1F);
		ObjectAnimator grow = ObjectAnimator.ofPropertyValuesHolder(activity.adStubView, growX, growY);
		grow.setDuration(250L);
		PropertyValuesHolder settleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1F, 1.0F);
		PropertyValuesHolder settleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1F, 1.0F);
		ObjectAnimator settle = ObjectAnimator.ofPropertyValuesHolder(activity.adStubView, settleX, settleY);
		settle.setDuration(166L);
		AnimatorSet showSet = new AnimatorSet();
		showSet.playSequentially(grow, settle);
		showSet.addListener(new ScanEndListener(activity));
		showSet.start();
	}

	/**
	 * Sets the background on the rotating root's parent, then defers the rest: the layout listener
	 * fires once the root is laid out and the scan runs in the background, both through nested
	 * classes holding this activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speedup);
        junkCleaner = JunkCleaner.getInstance(this);
		rotateRoot = findViewById(R.id.speed_rotate_root);
		fanView = findViewById(R.id.speed_fan);
		maskView = findViewById(R.id.speed_mask_iv);
		ViewGroup parentView = (ViewGroup) rotateRoot.getParent();
		parentView.setBackgroundResource(R.color.pstep_bg);
		ViewTreeObserver viewTreeObserver = rotateRoot.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new RootLayoutListener(this));
		TaskRunner.runInBackground(new ScanCallback(this));

		// The entry source is logged once per creation; any other value logs nothing.
		int from = getIntent().getIntExtra("key_from", 0);
		switch (from) {
		case 0: {
			Analytics.logEvent(this, "boost", "home");
			break;
		}
		case 1: {
			Analytics.logEvent(this, "boost", "launcher");
			break;
		}
		case 2: {
			Analytics.logEvent(this, "boost", "quicktouch");
			break;
		}
		default:
			break;
		}

	}

	/**
	 * For launcher entries the MainStartActivity flag is set while this screen is in front;
	 * onPause clears it for every entry.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		int from = getIntent().getIntExtra("key_from", 0);
		if (from == 1) {
			MainStartActivity.setBoostAdToOutsideBrowser(true);
		}
	}

	@Override
	protected final boolean shouldCheckLock() {
		return false;
	}

	/**
	 * Builds a portrait backdrop from the icon: the canvas is 90% of the icon's height and three
	 * fifths of that wide, the icon is centred at full size so its edges are cropped, then
	 * darkened and blurred.
	 */
	private void setBlurredBackground(Bitmap bitmap) {
		Drawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		int bgHeight = bitmapDrawable.getIntrinsicHeight() * 9 / 10;
		int bgWidth = bgHeight * 3 / 5;

		// A drawable with no intrinsic size reports -1, which yields 0 here, so nothing is drawn
		// and the banner keeps its current image.
		if (bgHeight > 0 && bgWidth > 0) {
			try {
				Bitmap bgBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bgBitmap);
				// White first so transparent icon pixels come out white rather than transparent.
				canvas.drawColor(0xFFFFFFFF);

				// For a 100x100 icon: bgHeight 90, bgWidth 54, bounds (-23, -5, 77, 95), so the
				// icon keeps its 100x100 size and is cut evenly on opposite sides.
				bitmapDrawable.setBounds(-(bitmapDrawable.getIntrinsicWidth() - bgWidth) / 2,
						-(bitmapDrawable.getIntrinsicHeight() - bgHeight) / 2,
						bgWidth + (bitmapDrawable.getIntrinsicWidth() - bgWidth) / 2,
						bgHeight + (bitmapDrawable.getIntrinsicHeight() - bgHeight) / 2);

				bitmapDrawable.draw(canvas);
				// Alpha 70 of 255 darkens everything by about 27% before the blur.
				canvas.drawColor(Color.argb(70, 0, 0, 0));

				Bitmap bgBlurredBitmap = BitmapBlur.blur(bgBitmap, 8, true);
				bannerView.setImageBitmap(bgBlurredBitmap);
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainStartActivity.setBoostAdToOutsideBrowser(false);
		// Zero resources turn off the transition animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the boost ad when this screen is destroyed.
		AdManager.getInstance().releaseAd(AdConfig.AdType.BOOST_BANNER);
	}

	/**
	 * Both the close icon and the install button end the screen; the install button first runs the
	 * action named by its tag, and a missing or non-Integer tag only finishes.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.speed_close_iv: {
			finish();
			break;
		}
		case R.id.speed_ad_install_btn: {
			Object tag = view.getTag();
			if (tag instanceof Integer) {
				Integer tagValue = (Integer) tag;
				if (tagValue == R.string.add_speed_shortcut) {
					Analytics.logEvent(this, "boost", "shortclick");
					AppUtils.installShortcut(this, getString(R.string.pstep_speedup),
							R.mipmap.ic_step_speedup, getLauncherIntent());
				} else if (tagValue == R.string.follow_fb_title) {
					Analytics.logEvent(this, "adclick", "facebookcli");
					BrowserLauncher.openFacebook("https://www.facebook.com/exampleapp", this);
					// Recording the click keeps the follow prompt from showing again in
					// showResultLayout.
					DataManager.getInstance().putBoolean("key_click_f_fb", true, new DataManager.DATA_FILES[0]);
				}
			}
			finish();
			break;
		}
		}
	}

	/**
	 * Each factory sets the key_from value that onCreate, onResume, startBoostAnimation and
	 * showResultLayout read; NEW_TASK allows starting it from a non-activity context.
	 */
	public static Intent getHomeIntent() {
		Intent intent = new Intent(PrivateApp.getContext(),
				SpeedUpActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_from", 0);
		return intent;
	}

	public static Intent getLauncherIntent() {
		Intent intent = new Intent(PrivateApp.getContext(),
				SpeedUpActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_from", 1);
		return intent;
	}

	public static Intent getQuickTouchIntent() {
		Intent intent = new Intent(PrivateApp.getContext(),
				SpeedUpActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CLEAR_TASK, used with NEW_TASK, clears the existing task before this screen starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("key_from", 2);
		return intent;
	}

}
