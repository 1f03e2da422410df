/*
 * Reads a saved online parameter from the online_config preferences, giving an empty string when
 * no context is set or the key is absent.
 */
package app.online;

import android.content.Context;

import core.AppRuntime;

/**
 * The online parameters that the online-config service saved.
 */
public class OnlineConfig {

    private static final String PREFS_NAME = "online_config";

    public static String getValue(String key) {
        Context context = AppRuntime.getContext();
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
