package com.rxconfig.app;

import android.content.SharedPreferences;

/**
 * Stand-in for the RxConfig SDK's config node (not served by a registry): reads one node's
 * values as the last successful fetch stored them, or the caller's default.
 */
public class RxConfigNode {

    private final String name;

    RxConfigNode(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return RxConfigApp.prefs(RxConfigApp.get().context, name);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean getBool(String key, boolean defaultValue) {
        String value = prefs().getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** The value as stored, or null; nothing is decoded. */
    public String getEString(String key) {
        return prefs().getString(key, null);
    }
}
