/*
 * Reads the ads A/B test flag from ConfigStore and tells whether the app still runs the version it
 * was installed with.
 */
package com.common.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import core.ConfigStore;

public class AppStatus {

    public static boolean isAdsABTest() {
        return ConfigStore.getBoolean("isAdsABTest", false);
    }

    /**
     * True while the package was never updated since it was installed.
     */
    public static boolean isInstallVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Equal times mean the package has had no update since install; if the package can't
            // be read, the method answers true.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return true;
        }
    }
}
