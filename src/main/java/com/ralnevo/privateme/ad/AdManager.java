/*
 * Singleton gate for ads. Registered blockers can suppress all ads, and getAd delegates to
 * AdProvider only when nothing blocks. Native loads start only for the types isBannerType accepts,
 * with one loader kept and reused per type. releaseAd detaches the waiting listener from a type's
 * loader but keeps the loader for later loads.
 */
package com.ralnevo.privateme.ad;

import android.view.View;

import com.ralnevo.privateme.ad.AdConfig.AdType;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdManager {
    private static AdManager instance;

    /**
     * addBlocker skips a blocker already present by equals, so each one is consulted once per
     * hasBlocker call.
     */
    private List<AdBlocker> blockers = new ArrayList<AdBlocker>();
    
    /**
     * Created lazily in loadAd on the first request for a type and reused afterwards.
     */
    private HashMap<AdType, NativeAdLoader> loaders = new HashMap<AdType, NativeAdLoader>();

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
    
    public final void addBlocker(AdBlocker blocker) {
    	if (!blockers.contains(blocker)) {
    		blockers.add(blocker);
    	}
    }
    
    public final void loadAd(AdType type, NativeAdListener listener) {
    	// When blocked, or when the type is not a banner type, no load starts and the listener is
    	// not called.
    	if (hasBlocker() == false && isBannerType(type) == true) {
    		NativeAdLoader loader = loaders.get(type);
    		if (loader == null) {
    			loader = new AdmobNativeAd(type);
    			loaders.put(type, loader);
    		}
    		loader.load(listener);
    	}
    }
    
    public final void prepareView(AdType type, View view) {
    	loaders.get(type);
    }
    
    public final void releaseAd(AdType type) {
    	NativeAdLoader loader = loaders.get(type);
    	if (loader != null) {
    		// Drops the listener so a later load result is not delivered to a released slot.
    		loader.clearListener();
    	}
    }

    public synchronized final void reset() {
    }

    public final AdSlot getAd(AdType type) {
        AdSlot ad = null;
        if (!hasBlocker()) {
            ad = AdProvider.getAd(type);
        }
        return ad;
    }

    /**
     * Called by a native loader whose load failed while a listener waited for it.
     */
    static void onAdLoadFailed() {
        Logger.debug("AdManager", "native ad load failed");
    }

    /**
     * Stops at the first blocker that reports blocked; with no blockers registered, nothing is
     * blocked.
     */
    public final boolean hasBlocker() {
        for (AdBlocker blocker : blockers) {
            if (blocker.isBlocked()) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isBannerType(AdType type) {
        return type == AdType.BOOST_BANNER || type == AdType.APP_LOADING_BANNER
                || type == AdType.OPT_BANNER;
    }

    public interface AdBlocker {
        boolean isBlocked();
    }
}
