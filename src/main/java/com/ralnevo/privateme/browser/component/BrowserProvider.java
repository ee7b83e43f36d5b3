/*
 * Content provider for the browser database: BaseProvider supplies the behaviour, and this class
 * supplies DatabaseHelper and the authority, which matches contentUri.
 */
package com.ralnevo.privateme.browser.component;

import android.net.Uri;

import com.ralnevo.privateme.business.BaseProvider;
import com.ralnevo.privateme.business.provider.BaseDatabaseHelper;
import com.ralnevo.privateme.browser.db.DatabaseHelper;

public class BrowserProvider extends BaseProvider {

    public static final Uri contentUri = Uri.parse("content://com.ralnevo.privacy.browser");

    @Override
    protected final BaseDatabaseHelper createDbHelper() {
        return new DatabaseHelper(getContext());
    }

    @Override
    protected final String getAuthority() {
        return "com.ralnevo.privacy.browser";
    }
}
