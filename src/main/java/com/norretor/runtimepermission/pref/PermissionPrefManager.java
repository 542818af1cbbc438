/*
 * Static wrapper over one private preferences file. init() must run before any getter or setter,
 * because every call reads the stored context and a null context throws.
 */
package com.norretor.runtimepermission.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own preferences file. The app hands over its context once, at start.
 */
public final class PermissionPrefManager {
    public static final String PREF_NAME = "rtp_permission_pref";
    public static Context context;

    public static void init(Context context) {
        // Keeps the application context, so an activity passed in is not held by this static
        // field.
        PermissionPrefManager.context = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but the new value is readable at once.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
