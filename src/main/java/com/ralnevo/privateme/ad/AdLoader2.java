package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.ad.AdConfig.AdType;

/**
 * Base for native ad loaders; the ad object is created once per loader in the constructor.
 */
public abstract class AdLoader2 {
	
	protected Object ad;
	protected AdType type;
	protected NativeAdListener listener;
	
	protected AdLoader2(AdType type) {
		this.type = type;
		// Called from the constructor, so subclasses must not rely on their own fields being set
		// in onCreateAd.
		ad = onCreateAd(type);
	}
	
	protected final void load(NativeAdListener listener) {
		// Replaces any earlier listener; only the latest one gets results.
		this.listener = listener;
		onLoad();
	}
	
	protected abstract Object onCreateAd(AdType type);
	
	protected abstract void onLoad();
	
	public void clearListener() {
		listener = null;
	}
}
