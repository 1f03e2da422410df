/*
 * Reads typed settings from the host app's application meta-data on every call, nothing cached.
 * Any failure (no context yet, no meta-data bundle, package not found) becomes null in get(), and
 * the public methods turn that null into the caller's default.
 */
package core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App settings, read from the host app's meta-data.
 */
public class ConfigStore {

    private static Object get(String key) {
        Context context = AppRuntime.getContext();
        if (context == null) {
            return null;
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.get returns the stored type, so a numeric meta-data value arrives as an
            // Integer and String.valueOf turns it into "123".
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = get(key);
        // parseBoolean gives true only for "true" in any case; "1" or "yes" give false, not the
        // default.
        return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public static String getString(String key, String defValue) {
        Object value = get(key);
        return value == null ? defValue : String.valueOf(value);
    }
}
