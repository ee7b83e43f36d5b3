package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.ad.AdConfig.AdType;

/**
 * Base for native ad loaders; the ad unit id is looked up once per loader in the constructor.
 */
public abstract class NativeAdLoader {
	
	protected Object adUnitId;
	protected AdType type;
	protected NativeAdListener listener;
	
	protected NativeAdLoader(AdType type) {
		// Set before onCreateAdUnitId runs, so that method may read the type field.
		this.type = type;
		// Called from the constructor, so subclasses must not rely on their own fields being set
		// in onCreateAdUnitId.
		adUnitId = onCreateAdUnitId(type);
	}
	
	protected final void load(NativeAdListener listener) {
		// Replaces any earlier listener; only the latest one gets results.
		this.listener = listener;
		onLoad();
	}
	
	protected abstract Object onCreateAdUnitId(AdType type);
	
	protected abstract void onLoad();
	
	/**
	 * A result arriving after this reaches no one; the next load sets a new listener.
	 */
	public void clearListener() {
		listener = null;
	}
}
