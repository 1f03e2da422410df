package app.debug;

import com.common.common.OnlineConfigHelper;

import app.channel.LogPrinter;
import app.channel.RatingHelper;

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
    private static boolean debugEnabled = RatingHelper.parseInt(OnlineConfigHelper.getOnlineConfigParams(configKey), 0) != 0;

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
}
