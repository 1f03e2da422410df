/*
 * Reads the device id and the SIM's country and locale.
 */
package com.common.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import core.AppRuntime;

public class DevicesUtils {

    public static String getDevId() {
        // Uses AppRuntime's context rather than a parameter, so AppRuntime must hold one first;
        // with no ANDROID_ID stored, the result can be null.
        return Settings.Secure.getString(AppRuntime.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSimZone(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the telephony service is unavailable.
        return manager == null ? "" : manager.getSimCountryIso();
    }

    public static String getSimLocale(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Locale locale = manager == null ? null : manager.getSimLocale();
        // Empty also when the SIM reports no locale.
        return locale == null ? "" : locale.toString();
    }
}
