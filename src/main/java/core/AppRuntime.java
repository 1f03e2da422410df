/*
 * Static helpers that give the rest of the SDK the app context, meta-data settings, package and OS
 * details, a root check and the resumed Activity. The context comes from ContextHolder, and the
 * settings are read through ConfigStore from the app's meta-data. topActivity is filled only after
 * trackActivities has registered its lifecycle callbacks.
 */
package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.io.File;

import app.ads.util.ContextHolder;

/**
 * The SDK's view of the host app: its context, its settings and the device it runs on.
 */
public class AppRuntime {

    /**
     * Common locations of a su binary.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su"};

    /**
     * Set on each resume; it stays null until the first resume after trackActivities.
     */
    private static Activity topActivity;

    private static boolean marketJumpFlag;

    public static Context getContext() {
        // Null until ContextHolder has an app context; ConfigStore checks for this.
        return ContextHolder.getAppContext();
    }

    public static String getAppId() {
        // Meta-data keys APP_ID and APP_TYPE; both give "" when the key or the context is missing.
        return ConfigStore.getString("APP_ID", "");
    }

    public static String getAppType() {
        return ConfigStore.getString("APP_TYPE", "");
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure, including an unknown package, gives "" instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsInfo() {
        // Gives, for example, "Android 13 (API 33)".
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static boolean isRooted() {
        // Checks only whether a file exists at each path and stops at the first hit.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static void setMarketJumpFlag(boolean flag) {
        marketJumpFlag = flag;
    }

    public static void showAlertDialog(Context context, String title, String message) {
        // AlertDialog needs an Activity context to show a window; an application context fails on
        // show().
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Keeps the resumed Activity as the top one; ContextHolder registers it with the Application.
     */
    public static void trackActivities(Application application) {
        // Each call registers another set of callbacks, so it should run once per process.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed Activity is still the top one, so a background
                // Activity being destroyed does not erase a newer top.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }
}
