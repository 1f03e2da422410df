/*
 * Static values shared across the SDK: the list of app market packages and one AppInfo object that
 * any code can read or change.
 */
package core;

public class AppConstants {

    /**
     * Market packages; Google Play stays at index 7.
     */
    public static final String[] packageNames = {
            "com.tencent.android.qqdownloader",
            "com.qihoo.appstore",
            "com.baidu.appsearch",
            "com.xiaomi.market",
            "com.huawei.appmarket",
            "com.oppo.market",
            "com.bbk.appstore",
            "com.android.vending"
    };

    /**
     * A single shared instance; name stays null until something assigns it.
     */
    public static final AppInfo appInfo = new AppInfo();

    public static class AppInfo {
        /**
         * The app's name, unset unless the game sets it.
         */
        public String name;
    }
}
