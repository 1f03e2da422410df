/*
 * Checks whether packages are installed and whether the app may ask for a rating, through a shared
 * instance.
 */
package app.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import core.AppConstants;

public class UsageChecker {

    private static final UsageChecker instance = new UsageChecker();

    public static UsageChecker getInstance() {
        return instance;
    }

    public boolean isInstalled(Context context, String packageName) {
        try {
            // A flag of 0 asks for no extra info; a missing package throws NameNotFoundException,
            // which is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rating is possible where Google Play is installed.
     */
    public boolean isEnabled(Context context) {
        return isInstalled(context, AppConstants.packageNames[7]);
    }

    /**
     * Ready while no comment record was kept yet.
     */
    public boolean isReady(Context context) {
        // Any non-empty COMMENT string, such as the timestamp getCommentRecord builds, makes this
        // false.
        return TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(context, "COMMENT", ""));
    }
}
