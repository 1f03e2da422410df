/*
 * Reports the app's current locale as the text form of the first entry in the resources'
 * configured locale list, through one shared instance.
 */
package com.common.common.utils;

import android.content.Context;

public class LocaleUtils {

    private static final LocaleUtils instance = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return instance;
    }

    /**
     * The app's current locale.
     */
    public String getAppLocale(Context context) {
        // Configuration.getLocales needs API 24 or later; the entry at index 0 is the user's top
        // preference, e.g. "en_US".
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }
}
