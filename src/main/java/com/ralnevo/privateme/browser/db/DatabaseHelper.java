/*
 * Opens browser.db at version 1 and registers its four tables in the inherited tables map, keyed
 * by the same names each table returns from getTableName() and all given the same authority
 * string.
 */
package com.ralnevo.privateme.browser.db;

import android.content.Context;

import com.ralnevo.privateme.business.provider.BaseDatabaseHelper;

/**
 * This class is create the database as the suffix .db.
 *
 *
 */
public final class DatabaseHelper extends BaseDatabaseHelper {

    public DatabaseHelper(Context context) {
        super(context, "browser.db", null, 1);
        tables.put("website_tab", new WebsiteTabTable("com.ralnevo.privacy.browser"));
        tables.put("webpage_collection", new WebpageCollectionTable("com.ralnevo.privacy.browser"));
        tables.put("webpage_history", new WebpageHistoryTable("com.ralnevo.privacy.browser"));
        tables.put("host_stat", new HostStatTable("com.ralnevo.privacy.browser"));
    }
}
