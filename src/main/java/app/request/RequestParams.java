/*
 * Fills a JSON object with device and app details for server requests: device id, app id, package,
 * app and OS versions, device model, root state, language and feedback options. Any exception is
 * caught and printed, so the object may be left partly filled and the caller is not told.
 */
package app.request;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.common.common.AppType;

import java.util.Locale;

import app.channel.SdkAppInfo;
import app.style.StyleManager;

import com.common.common.utils.DevicesUtils;
import core.AppRuntime;
import core.ConfigStore;

import org.json.JSONObject;

public class RequestParams {

    /**
     * Writes into the caller's object and replaces existing values under the same keys. The
     * context supplies the package name, the version name and, in SDK mode, the app id.
     */
    public static void fillParams(JSONObject jsonObject, Context context) {
        try {
            // android 设备ID
            jsonObject.put("deviceid", DevicesUtils.getDevId());
            // In SDK mode, the app id comes from SdkAppInfo for the given context and proxy is set
            // to 1. Otherwise the runtime's own app id is used.
            if (AppType.SDK.equals(AppRuntime.getAppType())) {
                jsonObject.put("proxy", "1");
                jsonObject.put("appid", SdkAppInfo.getAppId(context));
            } else {
                jsonObject.put("appid", AppRuntime.getAppId());
            }

            jsonObject.put("pkgid", AppRuntime.getAppPackageName(context));
            // 应用版本号
            jsonObject.put("appver", AppRuntime.getVersionName(context));
            jsonObject.put("devver", "1.1");
            jsonObject.put("devicemodel", String.format(Locale.ENGLISH, "", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL));
            jsonObject.put("", "1");
            jsonObject.put("osver", AppRuntime.getOsVersion());
            jsonObject.put("", AppRuntime.getOsInfo());
            // 语言
            String language = resolveLanguage();
            jsonObject.put("lang", language);
            jsonObject.put("isroot", AppRuntime.isRooted() ? "1" : "0");
            jsonObject.put("version", "1.0");

            // With isFeedbackSupportImage true, feedsupport is 1. When it is false or missing,
            // feedsupport is 2 and an empty fileNames field is added.
            boolean supportImage = ConfigStore.getBoolean("isFeedbackSupportImage", false);
            jsonObject.put("feedsupport", supportImage ? "1" : "2");
            if (!supportImage) {
                jsonObject.put("fileNames", "");
            }
            // styletype is added only when a style is set, so the server receives it only
            // sometimes.
            String styleType = StyleManager.getInstance().getStyleType();
            if (!TextUtils.isEmpty(styleType)) {
                jsonObject.put("styletype", styleType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Takes the current locale's language code and runs it through an if-else chain in which the
     * first matching branch decides the result.
     */
    public static String resolveLanguage() {
        String lang = "";
        String language;
        // LocaleList needs API 24, hence the version check. On newer systems, the user's first
        // preferred locale is used instead of Locale.getDefault.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
        // getLanguage gives the lower-case language code without a region, for example "fr" for
        // both fr_FR and fr_CA.
        language = locale.getLanguage();
        if (language.contains("")) {
            if (locale.toString().contains("") || locale.toString().contains("")) {
                lang = "";
            }
        } else if (Locale.ENGLISH.getLanguage().equals(language) ||
                Locale.UK.getLanguage().equals(language) ||
                Locale.US.getLanguage().equals(language)) {
            // UK and US share the language code of ENGLISH, so all three comparisons test the same
            // value.
            lang = "";
        } else if (Locale.FRANCE.getLanguage().equals(language) ||
                Locale.FRENCH.getLanguage().equals(language)) {
            lang = "";
        } else if (Locale.ITALIAN.getLanguage().equals(language) ||
                Locale.ITALY.getLanguage().equals(language)) {
            lang = "";
        } else if (Locale.GERMAN.getLanguage().equals(language) ||
                Locale.GERMANY.getLanguage().equals(language) ||
                Locale.GERMAN.getLanguage().equals(language)) {
            lang = "";
        } else if (Locale.KOREAN.getLanguage().equals(language) ||
                Locale.KOREA.getLanguage().equals(language)) {
            lang = "";
        } else if (Locale.JAPAN.getLanguage().equals(language) ||
                Locale.JAPANESE.getLanguage().equals(language)) {
            lang = "";
        } else if ("".equalsIgnoreCase(language)) {
            lang = "";
        } else if ("".equalsIgnoreCase(language)) {
            lang = "";
        } else if ("".equalsIgnoreCase(language)) {
            lang = "";
        } else if ("".equalsIgnoreCase(language)) {
            lang = "";
        } else if ("".equalsIgnoreCase(language) || "".equalsIgnoreCase(language)) {
            lang = "";
        } else if ("".equalsIgnoreCase(language)) {
            lang = "";
        } else if ("".equalsIgnoreCase(language)) {
            lang = "";
        } else {
            // Value used when no earlier branch matched.
            lang = "other";
        }
        return lang;
    }


}
