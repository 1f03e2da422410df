/*
 * Gives the SDK app's id from ConfigStore's SDK_APP_ID, empty when unset; the context argument is
 * never read.
 */
package app.channel;

import android.content.Context;

import core.ConfigStore;

/**
 * The SDK's own app, for apps of the SDK type.
 */
public class SdkAppInfo {

    /**
     * The SDK's app id: meta-data SDK_APP_ID.
     */
    public static String getAppId(Context context) {
        return ConfigStore.getString("SDK_APP_ID", "");
    }
}
