/*
 * Gates debug output behind a flag read once from online config at class load and a test mode that
 * holds while an APP_TOOLS directory exists on external storage. logWarn and logInfo check only
 * the online flag, while log, warn, info, error and logMessage go through enabled() and also print
 * in test mode. Output goes to LogPrinter's shared instance or directly to android.util.Log, and
 * error uses the fixed tag COM-SDK.
 */
package app.debug;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.channel.LogPrinter;
import app.channel.RatingHelper;
import app.online.OnlineConfig;

public class DebugLog {
    public static String tag = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String tagPrefix = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String separator = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String label = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String prefix = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String suffix = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String version = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String channel = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String appName = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    public static String scheme = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    private static String configKey = app.crypto.PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    /**
     * Declared after configKey because static fields initialize in textual order, and moving it
     * above would read a null key. It is evaluated only once, so later online config changes are
     * not seen here. Any nonzero parsed value turns logging on.
     */
    private static boolean debugEnabled = RatingHelper.parseInt(OnlineConfig.getValue(configKey), 0) != 0;

    public static void logWarn(String log) {
        if (debugEnabled) {
            LogPrinter.getInstance().warn(log);
        }
    }

    public static void logInfo(String log) {
        if (debugEnabled) {
            LogPrinter.getInstance().info(log);
        }
    }

    /**
     * Set by the game to look for its test markers elsewhere than under APP_TOOLS.
     */
    public static String testModelPath;

    /**
     * Checks debugEnabled first, so the filesystem lookup in isTestMode runs only when the online
     * flag is off.
     */
    private static boolean enabled() {
        return debugEnabled || isTestMode();
    }

    /**
     * Test mode is on while the folder APP_TOOLS exists on external storage.
     */
    public static boolean isTestMode() {
        // Evaluated afresh on every call, so creating or removing the folder takes effect at once.
        // A regular file with that name does not count.
        return new File(Environment.getExternalStorageDirectory(), "APP_TOOLS").isDirectory();
    }

    public static void log(String tag, String msg) {
        if (enabled()) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled()) {
            Log.w(tag, msg);
        }
    }

    public static void info(String msg) {
        if (enabled()) {
            LogPrinter.getInstance().info(msg);
        }
    }

    public static void error(String msg) {
        if (enabled()) {
            Log.e("COM-SDK", msg);
        }
    }

    public static void logMessage(String msg) {
        if (enabled()) {
            LogPrinter.getInstance().info(msg);
        }
    }
}
