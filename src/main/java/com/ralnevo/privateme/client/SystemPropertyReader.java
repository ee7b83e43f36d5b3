/*
 * Reads an Android system property by reflectively calling SystemProperties.get(key, def) and
 * caches the looked-up class in a static field; on any exception it prints the error and returns
 * def.
 */
package com.ralnevo.privateme.client;

import com.ralnevo.privateme.helper.utils.ReflectUtils;

public final class SystemPropertyReader {
    private static Class<?> systemPropertiesClass;

    public static String getSystemProperty(String key, String def) {
        try {
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            }
            Object get = ReflectUtils.on(systemPropertiesClass).call("get", new Object[]{key, def}).get();
            return (def = (String) get);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
