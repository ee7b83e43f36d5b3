package com.ralnevo.privateme.browser.model;

import android.graphics.drawable.Drawable;

/**
 * One top site of the browser home grid: a built-in site with its drawable, or a row of the
 * website_tab table with the url of its icon.
 */
public class TopSiteItem {
    public int id;
    public String url;
    public String title;
    public String name;
    public String iconUrl;
    public String iconName;
    public String imageUrl;
    /**
     * Holds the drawable of a built-in site; a website_tab row gives its icon by iconUrl instead.
     */
    public Drawable icon;
}
