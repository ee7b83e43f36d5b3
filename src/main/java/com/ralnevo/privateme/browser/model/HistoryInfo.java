package com.ralnevo.privateme.browser.model;

/**
 * One row of the webpage_history table (a visited page).
 */
public class HistoryInfo {
    public int id;
    public String url;
    public String title;
    /**
     * When the page was visited, in milliseconds.
     */
    public long time;
    public String path;
    public String logoPath;

    /**
     * The constructor leaves time at 0; only create stamps the visit with the current time.
     */
    public HistoryInfo(String url, String title) {
        this.url = url;
        this.title = title;
    }

    /**
     * A new visit of the page, stamped with the current time.
     */
    public static HistoryInfo create(String url, String title) {
        HistoryInfo info = new HistoryInfo(url, title);
        info.time = System.currentTimeMillis();
        return info;
    }
}
