/*
 * Decides, per ad placement, whether ads show, and starts three background downloads that refresh
 * those switches, the business data and a one-off notification. Each AdType's short code is the
 * key both in the server's JSON reply and in the FILE_AD store, so isAdTypeEnabled reads what
 * AdConfigFetchCallback wrote. fetchAdConfig starts each request only when its in-flight flag is
 * clear, the network is up and more than six hours have passed since its stored timestamp. It sets
 * the flag first, and the matching callback clears it and usually writes the timestamp. The object
 * is a lazily created singleton shared by all three callbacks.
 */
package com.ralnevo.privateme.ad;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.display.LocaleUtils;
import com.ralnevo.privateme.business.display.NetworkChecker;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.client.local.DataManager.DATA_FILES;
import com.ralnevo.privateme.crypto.HttpRequestManager;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.Locale;

public final class AdConfig {

    // 各个入口广告的控制
    public static enum AdType {
        HOME_APP("apm1"), // 主页应用推荐
        BOOST_BANNER("apm2"), // 清理页banner banner -
                             // 加速
        SEARCH_BANNER("apm3"), // 成功搜集情报
                              // banner
        APPLIST_BANNER("apm4"), // 选择应用页 banner
        CALCULATOR_COVER("apm5"), // 计算器 cover
        APP_LOADING_BANNER("apm6"), // 应用加载banner
        CHARGE_BANNER("apm7"), // 解锁恶搞充电动画banner
        OPT_BANNER("apm8"), // 矫正手势乱码banner
        BROWSER_BANNER("apm9"), // 外链-更多活动banner
        BROWSER_HISTORY_BANNER("apm10"), // 外链-历史记录banner
        BROWSER_BROWSE_BANNER("apm11"), // 外链-上次未浏览完毕-继续浏览
        ALBUM_BANNER("apm12"), // 相册界面-名人名言
        ALBUM_BROWSE_BANNER("apm13"), // 外链-banner
        ALBUM_FOLDER_BANNER("apm14"), // 相册界面-文件夹
        INTRUDER_BANNER("apm15"), // 入侵者记录 -- 警告框Banner
        INTRUDER_PIC_BANNER("apm16"), // 入侵者记录 -- 图片详细记录
        HOME_BANNER("apm17");  // 主页

        /**
         * Short code returned by toString; it is both the FILE_AD key and the JSON field name for
         * this placement.
         */
        private final String text;

        private AdType(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Holds the code of each AdType in declaration order; isAdTypeEnabled searches it to choose
     * the default for a key that has no stored value.
     */
    private static final String[] adTypeKeys = new String[] { AdType.HOME_APP.toString(), // 主页应用推荐
            AdType.BOOST_BANNER.toString(), // 清理页banner -- 加速
            AdType.SEARCH_BANNER.toString(), // 成功搜集情报 banner
            AdType.APPLIST_BANNER.toString(), // 选择应用页 banner
            AdType.CALCULATOR_COVER.toString(), // 计算器 cover
            AdType.APP_LOADING_BANNER.toString(), // 应用加载banner
            AdType.CHARGE_BANNER.toString(), // 解锁恶搞充电动画banner
            AdType.OPT_BANNER.toString(), // 矫正手势乱码banner
            AdType.BROWSER_BANNER.toString(), // 外链-更多活动banner
            AdType.BROWSER_HISTORY_BANNER.toString(), // 外链-历史记录banner
            AdType.BROWSER_BROWSE_BANNER.toString(), // 外链-上次未浏览完毕-继续浏览
            AdType.ALBUM_BANNER.toString(), // 相册界面-名人名言
            AdType.ALBUM_BROWSE_BANNER.toString(), // 外链-banner
            AdType.ALBUM_FOLDER_BANNER.toString(), // 相册界面-文件夹
            AdType.INTRUDER_BANNER.toString(), // 入侵者记录 -- 警告框Banner
            AdType.INTRUDER_PIC_BANNER.toString(), // 入侵者记录 -- 图片详细记录
            AdType.HOME_BANNER.toString() // 主页广告
    };

    private static AdConfig instance;

    private boolean isFetchingAd = false;
    /**
     * Package-private in-flight flags, together with isFetchingNotification and isFetchingConfig,
     * so the callbacks in this package can clear them; while one is set, fetchAdConfig skips that
     * request.
     */
    boolean isFetchingBusiness = false;
    boolean isFetchingNotification = false;

    private long lastCheckTime = 0;
    boolean isFetchingConfig = false;

    private AdConfig() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each build their own instance.
     */
    public static synchronized AdConfig getInstance() {
        if (null == instance)
            instance = new AdConfig();
        return instance;
    }

    /**
     * 获取某个类型广告入口是否开启
     */
    public boolean isAdTypeEnabled(AdType type) {
        boolean result = false;
        long now = System.currentTimeMillis();
        if (lastCheckTime < 1)
            lastCheckTime = now;
        if (now - lastCheckTime > 6 * 3600 * 1000) { // 大于6小时再取配置
            lastCheckTime = now;
        }
        DataManager dataManager = DataManager.getInstance();
        boolean isExit = false;
        String key = type.toString();
        // An empty string counts as unset. AdConfigFetchCallback writes an empty string when the
        // reply lacks this code, so such a placement falls back to the default below.
        String value = dataManager.getString(key, DATA_FILES.FILE_AD);
        if (null == value || value.isEmpty()) {
            for (String k : adTypeKeys) {
                if (k.equals(key)) {
                    isExit = true;
                    break;
                }
            }
            // A listed key with no value is stored as on and reported enabled, so later calls take
            // the else branch.
            if (isExit) {
                // 默认开启
                dataManager.putString(key, "on", DATA_FILES.FILE_AD);
                result = true;
            } else
                dataManager.putString(key, "off", DATA_FILES.FILE_AD);
        } else {
            // Any stored value other than exactly off counts as enabled, including unknown text;
            // the match is case-sensitive, so OFF is enabled.
            result = !"off".equals(value);
        }
        return result;
    }

    /**
     * Reads the promotion switch written by AdConfigFetchCallback; an unset value, an empty value
     * or anything but off means enabled.
     */
    public static boolean isPromotionEnabled() {
        String state = DataManager.getInstance().getString("promotion", DATA_FILES.FILE_AD);
        return !("off".equals(state));
    }

    /**
     * 启动获取广告配置
     */
    public void fetchAdConfig() {
        // The three blocks are independent: a request already in flight or a recent timestamp
        // skips only its own block.
        if (!isFetchingConfig && NetworkChecker.isNetworkConnected(PrivateApp.getContext())) {
            // Math.abs treats a stored time ahead of the clock like one behind it, so after a
            // clock change of more than six hours in either direction a fetch still starts.
            long timespan = Math.abs(System.currentTimeMillis() - DataManager.getInstance().getLong("last_fetch_time", DATA_FILES.FILE_AD));
            // Six hours is 6 * 3600 * 1000 = 21,600,000 ms, which fits in an int before being
            // widened for the long comparison.
            if (timespan > 6 * 3600 * 1000) { // 大于6小时再取配置
                // Set before the async request so that a second call during the download does not
                // start another; AdConfigFetchCallback clears it on both success and failure.
                isFetchingConfig = true;
                String url = String.format(Locale.ENGLISH, "http://api.backend.example/common/adctl/v1?ai=%s&lo=%s&mi=%s&vc=%d",
                        Analytics.appId, LocaleUtils.getCountry(), "YOUR_MEDIA_ID", 202);
                HttpRequestManager.getInstance().requestGetByAsync(url, new AdConfigFetchCallback(this));
            }
        }
        if (!isFetchingBusiness && NetworkChecker.isNetworkConnected(PrivateApp.getContext())) {
            long timespan = Math.abs(System.currentTimeMillis() - DataManager.getInstance().getLong("last_business_time", DATA_FILES.FILE_AD));
            if (timespan > 6 * 3600 * 1000) { // 大于6小时再取配置
                isFetchingBusiness = true;
                String country = LocaleUtils.getCountry();
                String language = LocaleUtils.getLanguage();
                // The key saved from the last business reply is sent back; when none is stored,
                // the literal text null is sent.
                String businessKey = DataManager.getInstance().getString("business_key", DATA_FILES.FILE_AD);
                String url = String.format(Locale.ENGLISH, "http://api.backend.example/common/promote/v1?ai=%s&lo=%s&mi=%s&vc=%d&lg=%s&key=%s",
                        Analytics.appId, country, "YOUR_MEDIA_ID", 202,
                        language, businessKey == null ? "null" : businessKey);
                HttpRequestManager.getInstance().requestGetByAsync(url, new BusinessFetchCallback(this));
            }
        }
        if (!isFetchingNotification && NetworkChecker.isNetworkConnected(PrivateApp.getContext())) {
            long timespan = Math.abs(System.currentTimeMillis() - DataManager.getInstance().getLong("last_noti_time", DATA_FILES.FILE_AD));
            if (timespan > 6 * 3600 * 1000) { // 大于6小时再取配置
                isFetchingNotification = true;
                String url = String.format(Locale.ENGLISH, "http://api.backend.example/common/notification/v1?ai=%s&lo=%s&mi=%s&vc=%d&lg=%s&key=%s",
                        Analytics.appId, LocaleUtils.getCountry(), "YOUR_MEDIA_ID", 202,
                        LocaleUtils.getLanguage(), getNotificationKey());
                HttpRequestManager.getInstance().requestGetByAsync(url, new NotificationFetchCallback(this));
            }
        }
    }

    /**
     * 获取私有通知信息
     */
    static String getNotificationKey() {
        // Returns the literal text null when no key is stored. NotificationFetchCallback uses the
        // same default for a reply without a key, so the two compare equal and no notification is
        // shown.
        String key = DataManager.getInstance().getString("noti_key", DATA_FILES.FILE_AD);
        return key == null ? "null" : key;
    }

}
