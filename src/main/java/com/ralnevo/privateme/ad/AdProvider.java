/*
 * Chooses the ad shown in each slot. parseAd turns business JSON into IntentAds held in adCache,
 * and AdLoadTask fills that cache on a background thread while the loading flag is set. getAd
 * starts that task when the cache is empty and returns a cached ad for the type if one is usable.
 * Otherwise it falls back to a built-in ad drawn at random among candidate ids, which are filtered
 * by persisted dismissal flags, by installed packages and, for the rate ad, by the unlike flag.
 * The order of ids in the int arrays sets their place in the 0..99 draw.
 */
package com.ralnevo.privateme.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig.AdType;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.LocaleUtils;
import com.ralnevo.privateme.business.display.NetworkChecker;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public final class AdProvider {
    // Ad ids: 0 facebook, 1 share, 2 wifi, 3 rate, 4 cloneit, 5 applock, 6 mvplayer.

    /** Home ad ids used when promotion is enabled. */
    private static final int[] homeAppIds = {4, 6};

    /** Fallback for home ad. */
    private static final int[] fallbackHomeIds = {4};

    /** Default ad ids used when promotion is enabled. */
    private static final int[] chargeBannerIds = {6, 4, 0, 1, 3};

    /** Ids of default supply ads. */
    private static final int[] defaultIds = {4, 0, 1, 3};

    private static Random random = new Random();

    /**
     * Set by getAd before starting AdLoadTask and cleared by that task; while it is set, getAd
     * skips the cache and returns only fallback ads.
     */
    static boolean loading = false;
    /**
     * Filled by parseAd; getAd removes an entry whose promoted package is installed.
     */
    static HashMap<AdType, IntentAd> adCache = new HashMap<AdType, IntentAd>();

    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
     * pixel instead of four.
     */
    static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /** Builds the remote ad of the given type from the business data and caches it. */
    static void parseAd(AdType adType, JSONObject data) {
        // A fresh ad is built on each call. If the link or image step fails, any earlier cached ad
        // of this type stays in place; only a missing JSON entry for the type removes it.
        IntentAd ad = new IntentAd();
        JSONObject adData = data.optJSONObject(adType.toString());
        if (adData != null) {
            String link = adData.optString("link");
            if (!LocaleUtils.isEmpty(link)) {
                try {
                    // Parsed with no flags, so a plain URI becomes a view intent on that data, and
                    // an "#Intent;...;end" suffix can add extras such as "fpkg" and "download",
                    // which are read later.
                    ad.intent = Intent.parseUri(link, 0);
                    if (ad.intent != null) {
                        // The remote intent is narrowed before it is stored. It must accept the
                        // browsable category, it cannot name a component or selector, and it loses
                        // all URI grant flags.
                        ad.intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        ad.intent.setComponent(null);
                        ad.intent.setSelector(null);
                        ad.intent.setFlags(ad.intent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        // The home slot uses an icon from "logo"; every other type uses a banner
                        // image from "banner". Apart from that, both branches do the same steps.
                        if (adType == AdType.HOME_APP) {
                            link = adData.optString("logo");
                            if (!LocaleUtils.isEmpty(link)) {
                                // loadImageSync blocks this thread until the image is available or
                                // fails; the caller shown is AdLoadTask, which runs in the
                                // background.
                                ad.icon = ImageLoader.getInstance().loadImageSync(link,
                                        imageOptions);
                            }
                            if (ad.icon != null) {
                                String pkg = ad.intent.getPackage();
                                // A link starting with "market" that names no package is pinned to
                                // the first of the two store apps found installed, in this order.
                                // With neither installed, the package stays unset and the system
                                // chooses a handler.
                                if (LocaleUtils.isEmpty(pkg)) {
                                    String data2 = ad.intent.getDataString();
                                    if (data2 != null
                                            && data2.startsWith("market")) {
                                        if (AppUtils.isPackageInstalled(
                                                PrivateApp.getContext(),
                                                "com.mobile.indiapp")) {
                                            pkg = "com.mobile.indiapp";
                                        } else if (AppUtils.isPackageInstalled(
                                                PrivateApp.getContext(), "com.android.vending")) {
                                            pkg = "com.android.vending";
                                        }

                                        if (!LocaleUtils.isEmpty(pkg)) {
                                            ad.intent.setPackage(pkg);
                                        }
                                    }
                                }
                                JSONObject txt = adData.optJSONObject("txt");
                                if (txt != null) {
                                    // The keys are crossed: "title" fills text and "body" fills
                                    // title.
                                    ad.text = txt.optString("title");
                                    ad.title = txt.optString("body");
                                }
                                ad.type = 999;
                                adCache.put(adType, ad);
                            }
                        } else {
                            link = adData.optString("banner");
                            if (!LocaleUtils.isEmpty(link)) {
                                ad.image = ImageLoader.getInstance()
                                        .loadImageSync(link, imageOptions);
                            }
                            if (ad.image != null) {
                                String pkg = ad.intent.getPackage();
                                if (LocaleUtils.isEmpty(pkg)) {
                                    String data2 = ad.intent.getDataString();
                                    if (data2 != null
                                            && data2.startsWith("market")) {
                                        if (AppUtils.isPackageInstalled(
                                                PrivateApp.getContext(),
                                                "com.mobile.indiapp")) {
                                            pkg = "com.mobile.indiapp";
                                        } else if (AppUtils.isPackageInstalled(
                                                PrivateApp.getContext(), "com.android.vending")) {
                                            pkg = "com.android.vending";
                                        }

                                        if (!LocaleUtils.isEmpty(pkg)) {
                                            ad.intent.setPackage(pkg);
                                        }
                                    }
                                }
                                JSONObject txt = adData.optJSONObject("txt");
                                if (txt != null) {
                                    ad.text = txt.optString("title");
                                    ad.title = txt.optString("body");
                                }
                                ad.type = 999;
                                adCache.put(adType, ad);
                            }
                        }
                    }
                } catch (URISyntaxException e) {
                }
            }
        } else {
            adCache.remove(adType);
        }
    }

    public static AdSlot getAd(AdType type) {
        // When the cache is empty and no load is running, one background load starts. This call
        // and any calls during that load fall through to fallback ads.
        if (adCache.isEmpty() && !loading) {
            loading = true;
            adCache.clear();
            TaskRunner.runInBackground(new AdLoadTask(null));
        }
        if (!loading) {
            IntentAd ad = adCache.get(type);
            if (ad != null) {
                // A cached ad is dropped once its promoted package is installed.
                if (ad.intent != null) {
                    // The "fpkg" extra, if the link carried one, names the promoted package; an ad
                    // without it is served as is.
                    String pkg = ad.intent.getStringExtra("fpkg");
                    if (LocaleUtils.isEmpty(pkg) || !AppUtils.isPackageInstalled(PrivateApp.getContext(), pkg)) {
                        return ad;
                    }
                }
                // Reached when the ad has no intent or its package is already installed.
                adCache.remove(type);
            }
        }

        AdSlot d = null;
        // The home slot picks only package ads that are neither dismissed nor installed, and only
        // while the network is connected. It returns null when offline or when nothing qualifies.
        if (type == AdType.HOME_APP) {
            if (NetworkChecker.isNetworkConnected(PrivateApp.getContext())) {
                List<Integer> actualIds = new ArrayList<Integer>();
                int[] ids = fallbackHomeIds;
                if (AdConfig.getInstance().isPromotionEnabled()) {
                    ids = homeAppIds;
                }
                for (int id : ids) {
                    String pkg = getPackageForId(id);
                    // The contains check drops an id listed twice.
                    if (!isDismissed(id) && !actualIds.contains(id) && !AppUtils.isPackageInstalled(PrivateApp.getContext(), pkg)) {
                        actualIds.add(id);
                    }
                }
                if (!actualIds.isEmpty()) {
                    // Each candidate gets an equal share of 0..99, the last one takes the remainder.
                    List<Pair<String, Integer>> slots = new ArrayList<Pair<String, Integer>>();
                    int slotInterval = 100 / actualIds.size();
                    for (int i = 0; i < actualIds.size(); ++ i) {
                        String pkg = getPackageForId(actualIds.get(i));
                        if (i == actualIds.size() - 1) {
                            slots.add(new Pair<String, Integer>(pkg, 100));
                        } else {
                            slots.add(new Pair<String, Integer>(pkg, (i + 1) * slotInterval));
                        }
                    }
                    // nextInt(100) gives 0..99, and the first bound above the draw wins. With two
                    // candidates the bounds are 50 and 100, so draws 0..49 pick the first. With
                    // three, the bounds are 33, 66 and 100, so the last candidate gets 34 draws.
                    int random = AdProvider.random.nextInt(100);
                    for (int i = 0; i < actualIds.size(); ++ i) {
                        int actualId = actualIds.get(i);
                        String pkg = slots.get(i).first;
                        if (random < slots.get(i).second) {
                            return new PackageAd(actualId, pkg);
                        }
                    }
                }
            }
        } else {
            d = getDefaultAd(type);
        }
        return d;
    }

    /**
     * Built-in ad for non-home slots. It ignores network state and never returns null: when
     * nothing qualifies, actualId stays -1 and a ShareAd results.
     */
    private static AdSlot getDefaultAd(AdType type) {
        int actualId = -1;
        List<Integer> actualIds = new ArrayList<Integer>();
        int[] ids = defaultIds;
        if (AdConfig.getInstance().isPromotionEnabled()) {
            ids = chargeBannerIds;
        }
        for (int id : ids) {
            String pkg = getPackageForId(id);
            if (!isDismissed(id) && !actualIds.contains(id)) {
                // An id passes if it has no package (ids 0, 1 and 3 here), if the slot is the
                // charge banner, which keeps installed apps, or if its package is not installed.
                if (TextUtils.isEmpty(pkg) || type == AdType.CHARGE_BANNER || !AppUtils.isPackageInstalled(PrivateApp.getContext(), pkg)) {
                    // Id 3 is also dropped once the unlike flag read by RateAd.hasClickedUnlike is
                    // set.
                    if (id == 3) {
                        if (!RateAd.hasClickedUnlike()) {
                            actualIds.add(id);
                        }
                    } else {
                        actualIds.add(id);
                    }
                }
            }
        }
        if (!actualIds.isEmpty()) {
            List<Pair<Integer, Integer>> slots = new ArrayList<Pair<Integer, Integer>>();
            int slotInterval = 100 / actualIds.size();
            for (int i = 0; i < actualIds.size(); ++ i) {
                int id = actualIds.get(i);
                if (i == actualIds.size() - 1) {
                    slots.add(new Pair<Integer, Integer>(id, 100));
                } else {
                    slots.add(new Pair<Integer, Integer>(id, (i + 1) * slotInterval));
                }
            }
            int random = AdProvider.random.nextInt(100);
            for (int i = 0; i < actualIds.size(); ++ i) {
                int id = actualIds.get(i);
                if (random < slots.get(i).second) {
                    // In the charge banner, a draw that lands on id 0, 1 or 3 becomes the first
                    // candidate. With promotion on and all five ids left, the bounds are 20, 40,
                    // 60, 80 and 100. Draws 0..19 and 40..99 give id 6, and 20..39 give id 4.
                    if (type == AdType.CHARGE_BANNER && (id == 3 || id == 1 || id == 0)) {
                        id = actualIds.get(0);
                    }
                    actualId = id;
                    break;
                }
            }
        }
        AdSlot d = null;
        // Id 1 and any unmatched value, including -1, fall to the default case and produce a
        // ShareAd.
        switch (actualId) {
        case 2:
            d = new PackageAd(actualId, R.mipmap.default_ad_wifi, "com.arcapps.i");
            break;
        case 0:
            d = new FacebookAd();
            break;
        case 5:
            d = new PackageAd(actualId, R.mipmap.default_ad_applock, "com.arcapps.lock");
            break;
        case 3:
            d = new RateAd();
            break;
        case 4:
            d = new PackageAd(actualId, R.mipmap.default_ad_cloneit, "com.ralnevo.cloneit");
            break;
        case 6:
            d = new PackageAd(actualId, R.mipmap.default_ad_mv, "com.arcapps.videoplayer");
            break;
        default:
            d = new ShareAd();
        }
        if (d == null) {
            d = new ShareAd();
        }
        Logger.debug("DefaultAdHelper", "default ad is: %s", d);
        return d;
    }

    /**
     * Ids 0, 1 and 3 have no package and return null.
     */
    private static String getPackageForId(int id) {
        String pkg = null;
        switch (id) {
        case 2:
            pkg = "com.arcapps.i";
            break;
        case 4:
            pkg = "com.ralnevo.cloneit";
            break;
        case 5:
            pkg = "com.arcapps.lock";
            break;
        case 6:
            pkg = "com.arcapps.videoplayer";
            break;
        }
        return pkg;
    }

    /**
     * One persisted boolean per id, written by markDismissed and checked by both selection paths.
     */
    private static boolean isDismissed(int adId) {
        return DataManager.getInstance().getBoolean(getDismissKey(adId));
    }

    static void markDismissed(int adId) {
        DataManager.getInstance().putBoolean(getDismissKey(adId), true);
    }

    /**
     * The key is "DefaultAd_" plus a name per id; an id outside 0..6 adds nothing, so all such ids
     * share one flag.
     */
    private static String getDismissKey(int adId) {
        String name = "";
        switch (adId) {
        case 0:
            name = "facebook";
            break;
        case 1:
            name = "share";
            break;
        case 2:
            name = "wifi";
            break;
        case 3:
            name = "fivestar";
            break;
        case 4:
            name = "privateme";
            break;
        case 5:
            name = "applock";
            break;
        case 6:
            name = "mvplayer";
            break;
        }
        return "DefaultAd_" + name;
    }
}
