package com.miaokong.commonutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named preferences file (the app uses "MKSP"). Writes are applied
 * asynchronously with apply(); the in-memory values change at once, so a read right after a
 * write sees the new value.
 */
public class SharedPreferencesUtil {

    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    // Removes every value of this file (used on logout)
    public void clear() {
        sp.edit().clear().apply();
    }
}
