/*
 * Chooses a market package: the given one if non-empty and reported installed by UsageChecker,
 * else heytapMarket if installed, else the given value unchanged, which may be empty; isOppoMarket
 * compares a package name with oppoMarket.
 */
package app.channel;

import android.text.TextUtils;

import core.AppRuntime;

public class MarketUtil {

    public static String heytapMarket = "com.heytap.market";

    public static String oppoMarket = "com.oppo.market";

    public static String pickInstalledMarket(String marketPlace) {
        if (!TextUtils.isEmpty(marketPlace) && UsageChecker.getInstance().isInstalled(AppRuntime.getContext(), marketPlace)) {
            return marketPlace;
        }
        if (UsageChecker.getInstance().isInstalled(AppRuntime.getContext(), heytapMarket)) {
            return heytapMarket;
        }
        return marketPlace;
    }

    public static boolean isOppoMarket(String market) {
        if (TextUtils.equals(oppoMarket, market)) {
            return true;
        }
        return false;
    }
}
