/*
 * Wraps one private SharedPreferences file named local_storage behind a process-wide singleton.
 * init binds that file through the application context, and every getter and putter goes straight
 * to it, throwing NullPointerException if init has not run. Writes use apply, so they update the
 * in-memory values at once and reach disk in the background.
 */
package com.jallavo.boboapi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide key-value store backed by SharedPreferences; init must run first.
 */
public class LocalStorage {

    private static final String PREFS_NAME = "local_storage";

    private static LocalStorage instance = new LocalStorage();

    private SharedPreferences mPreferences;

    private LocalStorage() {
    }

    public static LocalStorage getInstance() {
        return instance;
    }

    public void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply returns without waiting for the disk write, yet a read right after already sees
        // the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key stored with another type, such as a string, throws ClassCastException instead
     * of returning def.
     */
    public int getInt(String key, int def) {
        return mPreferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Removing a key that is not stored changes nothing.
     */
    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
