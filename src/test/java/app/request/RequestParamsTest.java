/*
 * Checks what RequestParams.fillParams adds to a request JSON from the app's manifest meta-data,
 * which fill() sets through the Robolectric package manager. APP_TYPE chooses between sending the
 * SDK app id with a proxy flag and sending the app's own id. isFeedbackSupportImage chooses the
 * feedsupport value.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.util.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    /**
     * Replaces the whole meta-data bundle, so each call sees only these four entries.
     */
    private JSONObject fill(String appType, boolean supportImage) {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        Bundle metaData = new Bundle();
        metaData.putString("APP_ID", "game-7");
        metaData.putString("SDK_APP_ID", "sdk-42");
        metaData.putString("APP_TYPE", appType);
        metaData.putBoolean("isFeedbackSupportImage", supportImage);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        JSONObject json = new JSONObject();
        RequestParams.fillParams(json, app);
        return json;
    }

    @Test
    public void sdkAppTypeSendsProxyAndSdkAppIdWithImageSupport() throws Exception {
        JSONObject json = fill("SDK", true);
        // The SDK type sets proxy to 1 and sends SDK_APP_ID as appid, and image support maps to
        // feedsupport 1.
        assertEquals("1", json.getString("proxy"));
        assertEquals("sdk-42", json.getString("appid"));
        assertEquals("1", json.getString("feedsupport"));
        assertFalse(json.has("fileNames"));
    }

    @Test
    public void otherAppTypeSendsOwnAppIdWithoutImageSupport() throws Exception {
        JSONObject json = fill("C_GAME_APP", false);
        assertFalse(json.has("proxy"));
        assertEquals("game-7", json.getString("appid"));
        // Without image support, feedsupport is 2 rather than 0.
        assertEquals("2", json.getString("feedsupport"));
        // For this type fileNames is sent, and it is empty; for the SDK type it was absent.
        assertEquals("", json.getString("fileNames"));
    }
}
