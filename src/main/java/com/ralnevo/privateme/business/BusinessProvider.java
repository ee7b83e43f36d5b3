/*
 * Concrete provider that serves the BusinessDatabase tables under a single authority and exposes
 * that authority as a base content URI.
 */
package com.ralnevo.privateme.business;

import android.net.Uri;

import com.ralnevo.privateme.business.provider.BaseDatabaseHelper;
import com.ralnevo.privateme.business.provider.BusinessDatabase;

public class BusinessProvider extends BaseProvider {
    /**
     * Must use the same authority as getAuthority, or URIs built from it will not match any table.
     */
    public static final Uri contentUri = Uri.parse("content://com.ralnevo.privacy.business");
    @Override
    protected final String getAuthority() {
        return "com.ralnevo.privacy.business";
    }

    @Override
    protected final BaseDatabaseHelper createDbHelper() {
        return new BusinessDatabase(getContext());
    }
}
