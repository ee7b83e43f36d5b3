/*
 * Reads and writes the browser's data through the app's content providers: a home-page grid of top
 * sites, page history, saved pages with visit times, and per-host daily visit counts. A single
 * shared instance keeps the application context, and most calls run a query or write directly on
 * the calling thread. The top-site list is refreshed at most once a day by an asynchronous request
 * whose callback gets this instance and stores results via saveTopSites. Host visits are counted
 * per day by recordVisitedUrl, and reportHostUsage later sends the previous day's counts as one
 * event and deletes those rows. Both daily jobs use a timestamp kept in BrowserPreferences to
 * decide whether to run.
 */
package com.ralnevo.privateme.browser.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.browser.db.WebpageCollectionTable;
import com.ralnevo.privateme.browser.db.WebpageHistoryTable;
import com.ralnevo.privateme.browser.db.HostStatTable;
import com.ralnevo.privateme.browser.db.WebsiteTabTable;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.model.TopSiteItem;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DeviceInfo;
import com.ralnevo.privateme.crypto.HttpRequestManager;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class BrowserManager {

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static BrowserManager instance;

    /**
     * Taken from PrivateApp at construction, so the instance does not hold an activity.
     */
    private Context appContext;

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance.
     */
    public static synchronized BrowserManager getInstance() {
        if (instance == null) {
            instance = new BrowserManager();
        }
        return instance;
    }

    private BrowserManager() {
        appContext = PrivateApp.getContext();
    }

    /**
     * One site from the fetched list: title, icon address and page address, stored by
     * saveTopSites.
     */
    static final class SiteEntry {
        String title;
        String iconUrl;
        String webUrl;

        public SiteEntry(String title, String iconUrl, String webUrl) {
            this.title = title;
            this.iconUrl = iconUrl;
            this.webUrl = webUrl;
        }
    }

    /**
     * 获取主页TopSites、内置
     */
    public final List<TopSiteItem> getTopSites() {
        // Eight built-in sites with bundled drawables, used whenever the stored list cannot fully
        // replace them.
        List<TopSiteItem> defaultSites = new ArrayList<TopSiteItem>();
        defaultSites.add(createTopSite(R.drawable.br_google, "https://www.google.com", "Google"));
        defaultSites.add(createTopSite(R.drawable.br_yahoo, "https://www.yahoo.com", "Yahoo"));
        defaultSites.add(createTopSite(R.drawable.br_youtube, "https://m.youtube.com", "YouTube"));
        defaultSites.add(createTopSite(R.drawable.br_facebook, "https://m.facebook.com", "Facebook"));
        defaultSites.add(createTopSite(R.drawable.br_app_twitter, "https://mobile.twitter.com", "Twitter"));
        defaultSites.add(createTopSite(R.drawable.br_tumblr, "https://www.tumblr.com", "Tumblr"));
        defaultSites.add(createTopSite(R.drawable.br_wikipaid, "https://www.wikipedia.org", "Wikipaid"));
        defaultSites.add(createTopSite(R.drawable.br_quora, "https://www.quora.com", "Quora"));
        List<TopSiteItem> dbSites = queryTopSites();
        // Stored sites are used only when there are at least as many as built-ins, which also
        // keeps subList(0, 8) in range.
        if (!dbSites.isEmpty() && dbSites.size() >= defaultSites.size()) {
            boolean noNeedSave = true;
            for (TopSiteItem item : dbSites) {
                // Every stored site needs its icon file on disk; each missing one starts a
                // background save and keeps the built-ins for this call. Example: 10 stored rows,
                // one without an icon file, gives the 8 built-ins plus one save task; a later
                // call, after that icon is written, returns the first 8 stored rows.
                File file = UrlHelper.getIconFile(item.iconUrl);
                if (file == null || !file.exists()) {
                    noNeedSave = false;
                    TaskRunner.runInBackground(new BitmapSaveTask(this, item, file));
                }
            }
            if (noNeedSave) {
                defaultSites.clear();
                defaultSites.addAll(dbSites.subList(0, 8));
            }
        }
        return defaultSites;
    }

    // 查询topSites，按标题去重
    private List<TopSiteItem> queryTopSites() {
        // Keyed by title, so only the first row seen for a title is kept.
        GroupedIntruders topSites = new GroupedIntruders<>();
        final ContentResolver cr = appContext.getContentResolver();
        Cursor cursor = null;
        try {
            // No sort order is given, so row order is whatever the provider returns.
            cursor = cr.query(WebsiteTabTable.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    TopSiteItem item = new TopSiteItem();
                    item.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    item.url = cursor.getString(cursor.getColumnIndex("web_url"));
                    item.title = cursor.getString(cursor.getColumnIndex("title"));
                    item.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));

                    if (!topSites.containsKey(item.title)) {
                        topSites.put(item.title, item);
                    }

                } while (cursor.moveToNext());
            }
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return new ArrayList<TopSiteItem>(topSites.values());
    }

    private TopSiteItem createTopSite(int resId, String url, String name) {
        TopSiteItem item = new TopSiteItem();
        // Built-in items carry a drawable instead of an icon address, so getTopSites never looks
        // up icon files for them.
        item.icon = appContext.getResources().getDrawable(resId);
        item.url = url;
        item.title = name;
        return item;
    }

    /**
     * 读取网址
     */
    public static List<HistoryInfo> getHistory() {
        final List<HistoryInfo> historyInfoList = new ArrayList<HistoryInfo>();
        final ContentResolver cr = PrivateApp.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // Newest first; a null or empty cursor leaves the list empty.
            cursor = cr.query(WebpageHistoryTable.CONTENT_URI, null, null, null, "time desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final String url = cursor.getString(cursor.getColumnIndex("url"));
                    final String title = cursor.getString(cursor.getColumnIndex("title"));
                    final HistoryInfo historyInfo = new HistoryInfo(url, title);
                    historyInfo.logoPath = cursor.getString(cursor.getColumnIndex("logoPath"));
                    historyInfo.time = cursor.getLong(cursor.getColumnIndex("time"));
                    historyInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    historyInfoList.add(historyInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On a failed read the rows collected so far are returned rather than nothing.
            e.printStackTrace();
            return historyInfoList;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return historyInfoList;
    }

    /**
     * 读取最近浏览网址
     */
    public static List<HistoryInfo> getRecentHistory() {
        final List<HistoryInfo> historyInfoList = new ArrayList<HistoryInfo>();
        final ContentResolver cr = PrivateApp.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // Same read as getHistory, but the limit is appended to the sort clause so at most ten
            // newest rows come back.
            cursor = cr.query(WebpageHistoryTable.CONTENT_URI, null, null, null, "time desc LIMIT 10");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final String url = cursor.getString(cursor.getColumnIndex("url"));
                    final String title = cursor.getString(cursor.getColumnIndex("title"));
                    final HistoryInfo historyInfo = new HistoryInfo(url, title);
                    historyInfo.logoPath = cursor.getString(cursor.getColumnIndex("logoPath"));
                    historyInfo.time = cursor.getLong(cursor.getColumnIndex("time"));
                    historyInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    historyInfoList.add(historyInfo);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return historyInfoList;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return historyInfoList;
    }

    /**
     * 获取浏览历史
     */
    public final List<BookmarkItem> getAllVisits() {
        final List<BookmarkItem> bookmarkList = new ArrayList<BookmarkItem>();
        final ContentResolver cr = PrivateApp.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // Sorted by the time column, not by visitTime as in getRecentVisits.
            cursor = cr.query(WebpageCollectionTable.CONTENT_URI, null, null, null, "time desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final BookmarkItem bmi = BrowserManager.readVisit(cursor);
                    bookmarkList.add(bmi);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return bookmarkList;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return bookmarkList;
    }

    /**
     * 获取最近的浏览记录 比如获取前10条
     */
    public final List<BookmarkItem> getRecentVisits(int visitCount) {
        final List<BookmarkItem> bookmarkList = new ArrayList<BookmarkItem>();
        final ContentResolver cr = PrivateApp.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // The count is appended to the sort clause; for example 10 gives "visitTime desc LIMIT
            // 10".
            cursor = cr.query(WebpageCollectionTable.CONTENT_URI, null, null, null, "visitTime desc LIMIT " + visitCount);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final BookmarkItem bmi = BrowserManager.readVisit(cursor);
                    bookmarkList.add(bmi);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return bookmarkList;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return bookmarkList;
    }

    /**
     * 保存浏览记录
     */
    public final void saveVisit(BookmarkItem item) {
        // Rows are matched by url, so an item without one is not stored.
        if (item == null || item.url == null) {
            return;
        }
        // Only fields that are set go into the values, so an update leaves the other columns of
        // the row as they were.
        ContentValues cv = new ContentValues();
        if (item.name != null) {
            cv.put("name", item.name);
        }
        cv.put("url", item.url);

        if (item.time > 0) {
            cv.put("time", item.time);
        } else if (item.createTime > 0) {
            // A new bookmark carries only its creation time; the list sorts by this column.
            cv.put("time", item.createTime);
        }
        if (item.logoPath != null) {
            cv.put("logoPath", item.logoPath);
        }
        if (item.visitTime > 0) {
            cv.put("visitTime", item.visitTime);
        }
        final ContentResolver cr = PrivateApp.getContext().getContentResolver();
        // An item read back from the table has a positive id and updates its own row.
        if (item.id > 0) {
            cr.update(WebpageCollectionTable.CONTENT_URI, cv, "_id = ?", new String[]{"" + item.id});
        } else {
            // An item without an id but with a known url updates that row; its id stays unset in
            // this case.
            if (hasVisitUrl(item.url)) {
                cr.update(WebpageCollectionTable.CONTENT_URI, cv, "url = ?", new String[]{item.url});
            } else {
                // The item keeps the id of its new row, so that it can be removed again by id.
                Uri inserted = appContext.getContentResolver().insert(WebpageCollectionTable.CONTENT_URI, cv);
                if (inserted != null) {
                    // parseId takes the last path segment of the returned uri as the new row id.
                    item.id = (int) ContentUris.parseId(inserted);
                }
            }
        }
    }

    // 是否存在url地址链接
    private static boolean hasVisitUrl(String url) {
        // Answers false when the query fails or returns no cursor, which makes saveVisit insert a
        // new row.
        final ContentResolver cr = PrivateApp.getContext().getContentResolver();
        final Cursor cursor;
        try {
            cursor = cr.query(WebpageCollectionTable.CONTENT_URI, new String[]{"_id"}, "url = ?",
                    new String[]{url}, null);
            if (cursor != null) {
                try {
                    // The inner finally closes the cursor after the count is read, even though the
                    // method returns from inside the try.
                    return cursor.getCount() > 0;
                } finally {
                    CursorUtils.closeQuietly(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps the row the cursor is on; callers must position the cursor first, and any error
     * propagates to their catch.
     */
    private static BookmarkItem readVisit(Cursor cursor) {
        final String url = cursor.getString(cursor.getColumnIndex("url"));
        final String name = cursor.getString(cursor.getColumnIndex("name"));
        final BookmarkItem bmi = new BookmarkItem(url, name);
        bmi.time = cursor.getLong(cursor.getColumnIndex("time"));
        bmi.logoPath = cursor.getString(cursor.getColumnIndex("logoPath"));
        bmi.id = cursor.getInt(cursor.getColumnIndex("_id"));
        bmi.visitTime = cursor.getLong(cursor.getColumnIndex("visitTime"));
        // Marks the item as coming from the table.
        bmi.loaded = true;
        return bmi;
    }

    /**
     * 根据id删除浏览历史
     */
    public static void deleteVisit(int id) {
        final ContentResolver cr = PrivateApp.getContext().getContentResolver();
        // Deletes nothing when no row has this id.
        cr.delete(WebpageCollectionTable.CONTENT_URI, "_id =?", new String[]{"" + id});
    }

    /**
     * 根据Url查询浏览历史
     */
    public final BookmarkItem findVisitByUrl(String url) {
        final ContentResolver cr = PrivateApp.getContext().getContentResolver();
        final Cursor cursor;
        try {
            cursor = cr.query(WebpageCollectionTable.CONTENT_URI, null, "url = ?",
                    new String[]{url}, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        // Only the first matching row is returned; null means no match or a failed
                        // query.
                        return BrowserManager.readVisit(cursor);
                    }
                } finally {
                    CursorUtils.closeQuietly(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // host 浏览统计
    public final synchronized void recordVisitedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Input without a host is not counted.
        Uri uri = Uri.parse(url);
        if (uri == null || uri.getHost() == null) {
            return;
        }
        String host = uri.getHost();
        Cursor cursor = null;
        // Whole days since the epoch: milliseconds divided by 86,400,000, so 172,800,000 ms gives
        // day 2.
        long timeOfDay = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        Logger.debug("BrowserManager", "recordVisitedUrl, host: %s, day: %d", host, timeOfDay);
        // If the lookup finds no row or fails, id stays -1 and the count starts from 0, so a new
        // row is inserted with 1.
        int id = -1;
        int totalTimes = 0;
        ContentResolver cr = appContext.getContentResolver();

        try {
            cursor = cr.query(HostStatTable.CONTENT_URI, new String[]{"_id", "total_times"},
                    "host = ? AND time_of_day = ?", new String[]{host, String.valueOf(timeOfDay)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                totalTimes = cursor.getInt(cursor.getColumnIndex("total_times"));
                id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        ContentValues values = new ContentValues();
        values.put("host", host);
        values.put("time_of_day", timeOfDay);
        // Example: a host seen twice today has total_times 2; this call writes 3 back to the same
        // row.
        values.put("total_times", ++totalTimes);

        if (id > 0) {
            int updatedRows = cr.update(HostStatTable.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(id)});
            Logger.debug("BrowserManager", "recordVisitedUrl, update rows: %d", updatedRows);
        } else {
            Uri inserted = cr.insert(HostStatTable.CONTENT_URI, values);
            Logger.debug("BrowserManager", "recordVisitedUrl, insert uri: %s", inserted);
        }
    }

    // host 浏览上报
    public final void reportHostUsage() {
        final long currentTime = System.currentTimeMillis();
        final long shouldReportTime = BrowserPreferences.getLong("should_report_host", 0);
        // Runs when no time is stored yet, when more than a day has passed, or when the clock now
        // reads earlier than the stored time.
        final boolean shouldReport = currentTime < shouldReportTime || shouldReportTime == 0 || currentTime - shouldReportTime > 1 * 24 * 60 * 60 * 1000;

        if (!shouldReport) {
            return;
        }
        // With reporting off, the method returns before the timestamp is updated, so the check is
        // made again on every call.
        boolean isOn = BrowserPreferences.getBoolean("b_key_report", true);
        if (!isOn) {
            return;
        }

        // One day before today's index, so only the completed previous day is reported.
        long timeOfDay = System.currentTimeMillis() / 1000 / 60 / 60 / 24 - 1;
        Logger.debug("BrowserManager", "recordVisitedUrl, day: %d", timeOfDay);

        ContentResolver cr = appContext.getContentResolver();
        Cursor cursor = null;
        StringBuilder builder = new StringBuilder();

        try {
            cursor = cr.query(HostStatTable.CONTENT_URI, new String[]{"host", "total_times"},
                    "time_of_day = ?", new String[]{String.valueOf(timeOfDay)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Each row adds "host,count;", for example "a.com,3;b.org,1;".
                    builder.append(cursor.getString(cursor.getColumnIndex("host")))
                            .append(",").append(cursor.getInt(cursor.getColumnIndex("total_times"))).append(";");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        // stat data
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ';') {
            Analytics.logEvent(appContext, "PBVeiw", builder.toString(), 4);
            int deleted = cr.delete(HostStatTable.CONTENT_URI, "time_of_day = ?", new String[]{String.valueOf(timeOfDay)});
            Logger.debug("BrowserManager", "reportHostUsageStat, deleted rows: %d", deleted);
        }

        // Stored even when there was nothing to send, so the next attempt waits another day.
        BrowserPreferences.putLong("should_report_host", System.currentTimeMillis());
    }

    /**
     * 请求网址列表，一天内只请求一次
     */
    public final void requestWebsites() {
        final long currentTime = System.currentTimeMillis();
        final long shouldReqTime = BrowserPreferences.getLong("should_req_websites", 0);
        // Same once-a-day rule as reportHostUsage, using its own preference key.
        final boolean shouldReq = currentTime < shouldReqTime || shouldReqTime == 0 || currentTime - shouldReqTime > 1 * 24 * 60 * 60 * 1000;
        if (!shouldReq) {
            return;
        }

        String lg = Locale.getDefault().getLanguage();
        final String country = DeviceInfo.getCountry(appContext);
        // 非中国大陆的中文环境附加国家代码
        if ("zh".equalsIgnoreCase(lg) && !"CN".equalsIgnoreCase(country))
            lg = lg + "-" + country;

        String url = String.format(Locale.ENGLISH, "https://api.websites.example/apm/browser/v1?mi=%s&vc=%s&lg=%s&lo=%s&key=%s",
                "YOUR_APP_KEY", AppUtils.getVersionCode(appContext), lg,
                DeviceInfo.getCountry(appContext), BrowserPreferences.getString("b_key_hash", ""));

        // The response is handled later by the callback; this method does not wait for it.
        HttpRequestManager.getInstance().requestGetByAsync(url, new WebsiteFetchCallback(this));

        // Stored as soon as the request is sent, so a failed request is not repeated until a day
        // has passed.
        BrowserPreferences.putLong("should_req_websites", System.currentTimeMillis());
    }

    // 保存网址
    synchronized void saveTopSites(List<SiteEntry> sites) {
        final ContentResolver cr = appContext.getContentResolver();
        // Every stored site is removed first, so the table ends up holding only the new list.
        cr.delete(WebsiteTabTable.CONTENT_URI, null, null);
        for (SiteEntry site : sites) {
            ContentValues values = new ContentValues();
            values.put("title", site.title);
            values.put("icon_url", site.iconUrl);
            values.put("web_url", site.webUrl);
            // After the clear, an update only matches a title already inserted in this loop, so a
            // repeated title overwrites that row instead of adding a second one.
            int updatedRows = cr.update(WebsiteTabTable.CONTENT_URI, values, "title = ?", new String[]{site.title});
            if (updatedRows <= 0) { // insert
                cr.insert(WebsiteTabTable.CONTENT_URI, values);
            }
        }
    }

    /**
     * Returns null when the key is missing or its value cannot be read as a string.
     */
    static String parseJsonString(JSONObject object, String key) {
        try {
            return object.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
