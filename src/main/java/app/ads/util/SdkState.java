/*
 * Keeps a process-wide enabled flag together with an interval. enable sets the interval to 3 and
 * disable sets it to 7. Before either is called, the flag is false and the interval is 4.
 */
package app.ads.util;

public class SdkState {

    private static boolean enabled = false;

    private static String tag = "";
    private static int interval = 4;

    public static void enable() {
        enabled = true;
        setInterval(3);
    }

    public static void disable() {
        enabled = false;
        setInterval(7);
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void setInterval(int newInterval) {
        interval = newInterval;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
