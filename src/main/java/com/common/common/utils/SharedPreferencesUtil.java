/*
 * Reads and writes string, int, long and boolean values in one private preferences file, through a
 * single shared instance that holds no state of its own. Every call reopens the file by name
 * through prefs(). The forms without a context resolve it through AppRuntime.getContext, so
 * ContextHolder's app context has to be set before they are used.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppRuntime;

/**
 * The SDK's one preferences file; the forms without a context use the app context.
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "common_sdk_prefs";

    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        // Android hands back the same cached SharedPreferences object for the same name, so
        // reopening it on each call does not reload the file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void setString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value even before it is saved.
        prefs(context).edit().putString(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getString(AppRuntime.getContext(), key, defValue);
    }

    public void setString(String key, String value) {
        setString(AppRuntime.getContext(), key, value);
    }

    public int getInt(String key, int defValue) {
        return getInt(AppRuntime.getContext(), key, defValue);
    }

    public void setInt(String key, int value) {
        setInt(AppRuntime.getContext(), key, value);
    }

    /**
     * Only string and int have both forms; long, boolean and removal always use the app context.
     */
    public long getLong(String key, long defValue) {
        return prefs(AppRuntime.getContext()).getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        prefs(AppRuntime.getContext()).edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs(AppRuntime.getContext()).getBoolean(key, defValue);
    }

    public void removeSharePrefParam(String key) {
        // Removing a key that is not there leaves the file unchanged.
        prefs(AppRuntime.getContext()).edit().remove(key).apply();
    }
}
