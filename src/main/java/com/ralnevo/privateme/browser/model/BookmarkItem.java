package com.ralnevo.privateme.browser.model;

/**
 * One row of the webpage_collection table (a saved page). BrowserManager reads and writes it.
 */
public class BookmarkItem {
    public int id;
    public String url;
    public String name;
    /**
     * The name shown for the page; set from the name given to the constructor.
     */
    public String title;
    public String label;
    public long time;
    public long visitTime;
    public long createTime;
    public long updateTime;
    public String logoPath;
    /**
     * True once the item was read from the database.
     */
    public boolean loaded;
    /**
     * Whether the page is kept in the collection; the collection list toggles it.
     */
    public boolean favorite = true;

    /**
     * title starts equal to name, but the two fields are separate afterwards. A new item is not
     * loaded and counts as a favorite.
     */
    public BookmarkItem(String url, String name) {
        this.url = url;
        this.name = name;
        this.title = name;
    }
}
