package app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.common.R;
import com.common.common.utils.SharedPreferencesUtil;
import com.safedk.android.utils.Logger;

import app.debug.DebugLog;
import core.AppConstants;
import core.AppRuntime;

public class UserFeedbackUtils {

    /**
     * A dialog needs a live Activity; runOnUiThread builds it on the UI thread whatever thread the
     * caller is on. Any other context gets a toast.
     */
    private static void showMarketFallback(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(() -> showNoMarketDialog(context));
                return;
            }
        }

        ToastHelper.getInstance().showToast(context, context.getString(R.string.no_market_hint), true);

    }

    /**
     * Handles only request code 119, the code rateApp uses; resultCode and data are ignored.
     * COMMENT is filled from RatingHelper.getCommentRecord only when it is empty, so an earlier
     * record is kept. Returning true tells the caller the result was consumed.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (119 == requestCode) {

            String comment = SharedPreferencesUtil.getInstance().getString("COMMENT", "");

            if (comment == null || "".equals(comment)) {
                SharedPreferencesUtil.getInstance().setString("COMMENT", RatingHelper.getCommentRecord());
            }

            return true;

        } else {
            return false;
        }
    }

    /**
     * Targets the app's own package, with an empty market package and comment set to true.
     */
    public static boolean gotoMarketComment(Context context) {
        String packageName=AppRuntime.getAppPackageName(context);
        return gotoMarket(context, packageName, "", true);
    }

    public static void launchMarket(Context context) {
        gotoMarketComment(context);
    }

    private static void showNoMarketDialog(Context context) {
        AppRuntime.showAlertDialog(context, context.getString(R.string.hint), context.getString(R.string.no_market_hint));
    }

    /**
     * marketPackageName and comment are only logged; the target package is fixed. Returns true
     * only when starting the activity did not throw.
     */
    public static boolean gotoMarket(Context context, String packageName, String marketPackageName, boolean comment) {

        DebugLog.log("UserFeedbackUtils", "gotoMarket-> packageName:" + packageName + ",marketPackageName:" + marketPackageName + ",isComment:" + comment);

        String channelName = ChannelInfo.getInstance().getChannelName();

        // Matching channels return false at once, without clearing the jump flag or showing any
        // fallback.
        if (channelName != null && channelName.contains("chuanyin")) {


            DebugLog.log("UserFeedbackUtils", "传音官方要求，需要移除所有会引导用户跳转到三方应用");

            return false;
        }

        AppRuntime.setMarketJumpFlag(false);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the store start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage(AppConstants.packageNames[7]);
        DebugLog.logMessage("");
        boolean result = false;
        try {
            startActivity(context, intent);

            result = true;

            DebugLog.logMessage("");

        } catch (Exception e) {

            // Any exception, such as no app matching the restricted package, leads to the dialog
            // or toast fallback.
            DebugLog.logMessage("跳转失败：Google play 不存在");

            showMarketFallback(context);
        }

        return result;

    }

    public static boolean gotoMarketNoComment(Context context, String packageName, String marketPackageName) {
        return gotoMarket(context, packageName, marketPackageName, false);
    }

    /**
     * A null activity falls back to AppRuntime's top activity, and the method returns false if
     * there is none. Unlike gotoMarket, it has no channel check and no NEW_TASK flag, and a
     * failure always shows a toast.
     */
    public static boolean rateApp(Activity activity) {

        if (activity == null) {

            activity = AppRuntime.getTopActivity();

            if (activity == null) {
                return false;
            }
        }

        boolean result = true;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + AppRuntime.getContext().getPackageName()));
        intent.setPackage(AppConstants.packageNames[7]);

        try {
            startActivityForResult(activity, intent, 119);
            DebugLog.logMessage("");

        } catch (Exception e) {

            result = false;

            DebugLog.logMessage("跳转失败：Google play 不存在");

            ToastHelper.getInstance().showToast(AppRuntime.getContext(), AppRuntime.getContext().getString(R.string.no_market_hint), true);
        }

        return result;

    }

    /**
     * A null intent is ignored silently; a null context is not checked.
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);

    }

    /**
     * The request code is passed through unchanged; rateApp passes 119 so that onActivityResult
     * can match the result.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);

    }
}
