package com.ralnevo.privateme.browser.text;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small named key-value store whose entries expire: each value is kept with the time it stops
 * being valid, and an expired value reads as null.
 */
public final class CacheStore {

    private static final String EXPIRY_SUFFIX = "_expiry";

    private final SharedPreferences prefs;

    private CacheStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static CacheStore open(Context context, String name) {
        return new CacheStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * Keeps the value for ttlSeconds seconds.
     */
    public void put(String key, String value, int ttlSeconds) {
        // The 1000L makes the product a long, so a large ttl cannot overflow int. For example, a
        // ttl of 60 gives now + 60000 ms.
        long expiry = System.currentTimeMillis() + ttlSeconds * 1000L;
        prefs.edit().putString(key, value).putLong(key + EXPIRY_SUFFIX, expiry).apply();
    }

    /**
     * The value, or null when there is none or it has expired.
     */
    public String get(String key) {
        // A key without a stored expiry reads 0, which is always in the past, so it counts as
        // expired.
        long expiry = prefs.getLong(key + EXPIRY_SUFFIX, 0L);
        if (expiry < System.currentTimeMillis()) {
            // Expired entries are removed only when read; entries that are never read again stay
            // stored.
            if (prefs.contains(key)) {
                prefs.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
            }
            return null;
        }
        return prefs.getString(key, null);
    }
}
