/*
 * Tests how GameCallbackHelper turns SDK events into JSON messages for the game engine. The helper
 * subclass is chosen once from the APP_TYPE meta-data. C_GAME_APP gets CGameCallbackHelper, whose
 * messages arrive as a Cocos2dxJavascriptJavaBridge script. Other types get DefaultCallbackHelper,
 * whose messages are read here from UnityPlayer.lastMessage. Each message carries a numeric
 * callbackType and a data object or array. The last tests cover InAppMessageBridge, which looks up
 * a FIAMProvider through ServiceRouter and does nothing when none is found.
 */
package sdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.common.common.AppType;
import com.common.route.UserGameHelperRoute;
import com.common.route.statistic.firebase.FIAMProvider;
import com.common.route.statistic.firebase.FIAMProviderStub;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import app.ads.util.ContextHolder;
import app.router.ServiceRouter;
import app.welbevia.InAppMessageBridge;

@RunWith(RobolectricTestRunner.class)
public class GameCallbackTest {

    /** Sets the APP_TYPE meta-data that AppRuntime.getAppType() reads. */
    private static void appType(String type) {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The bundle is created only when missing, so entries already in it are kept.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("APP_TYPE", type);
    }

    private static GameCallbackHelper freshHelper(String type) {
        appType(type);
        // Clearing the static instance makes getInstance choose the subclass again from the
        // current APP_TYPE.
        GameCallbackHelper.instance = null;
        return GameCallbackHelper.getInstance();
    }

    private static JsonObject unityMessage(String callbackType) {
        // Only the latest message is kept, so each check must directly follow the call that
        // produced it.
        JsonObject message = JsonParser.parseString(UnityPlayer.lastMessage).getAsJsonObject();
        assertEquals(callbackType, message.get("callbackType").getAsString());
        return message;
    }

    @Test
    public void helperIsChosenByAppTypeOnceAndKept() {
        GameCallbackHelper helper = freshHelper(AppType.C_GAME_APP);
        assertEquals(CGameCallbackHelper.class, helper.getClass());
        // Changing APP_TYPE afterwards does not replace the kept helper.
        appType(AppType.SDK);
        assertSame(helper, GameCallbackHelper.getInstance());

        helper.onLogin(0, "u1");
        String script = Cocos2dxJavascriptJavaBridge.lastScript;
        // The script has the form object.method(argument), where the argument is the JSON message
        // as a quoted string literal; Gson unquotes it back into the message text.
        String prefix = DefaultCallbackHelper.ENGINE_OBJECT + "." + DefaultCallbackHelper.ENGINE_METHOD + "(";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(")"));
        String message = new Gson().fromJson(script.substring(prefix.length(), script.length() - 1), String.class);
        JsonObject login = JsonParser.parseString(message).getAsJsonObject();
        // Login is callbackType 11, with the user info under data.userInfo.
        assertEquals("11", login.get("callbackType").getAsString());
        assertEquals("u1", login.getAsJsonObject("data").get("userInfo").getAsString());

        assertEquals(DefaultCallbackHelper.class, freshHelper(AppType.SDK).getClass());
        // An empty type also gets the default helper.
        assertEquals(DefaultCallbackHelper.class, freshHelper("").getClass());
    }

    @Test
    public void callbacksReachUnityAsJsonWithTheirKeys() {
        GameCallbackHelper helper = freshHelper(AppType.SDK);

        // The arguments map to the keys country, state and city, and the last double goes to lng.
        helper.onLocation(0, "US", "California", "San Jose", "Downtown", 37.3, -121.9);
        JsonObject location = unityMessage("63").getAsJsonObject("data");
        assertEquals("US", location.get("country").getAsString());
        assertEquals("California", location.get("state").getAsString());
        assertEquals("San Jose", location.get("city").getAsString());
        assertEquals(-121.9, location.get("lng").getAsDouble(), 0);

        // With first argument 2, the result sent is 0, and the long time arrives as actionTime
        // without loss of precision.
        helper.onVideoPlayDefault(2, 1234567890123L);
        JsonObject video = unityMessage("67").getAsJsonObject("data");
        assertEquals(0, video.get("result").getAsInt());
        assertEquals(1234567890123L, video.get("actionTime").getAsLong());
        // onVideoPlayResult sends the same type 67 but without actionTime.
        helper.onVideoPlayResult(2, 1);
        assertFalse(unityMessage("67").getAsJsonObject("data").has("actionTime"));

        helper.onExternalPurchaseSuccess("order-1", "none");
        assertEquals("order-1", unityMessage("117").getAsJsonObject("data").get("orderID").getAsString());

        helper.onAppEnterForeground2();
        // The foreground event 87 sends an empty data object.
        assertEquals(0, unityMessage("87").getAsJsonObject("data").size());

        // A null user is sent as JSON null under userInfo rather than as a missing key.
        helper.onLogin(3, null);
        JsonObject login = unityMessage("11").getAsJsonObject("data");
        assertEquals(3, login.get("code").getAsInt());
        assertTrue(login.get("userInfo").isJsonNull());
    }

    @Test
    public void listCallbackSendsTheRowsAndAnEmptyListForNull() {
        GameCallbackHelper helper = freshHelper(AppType.SDK);
        // Rows become objects in the data array under type 27.
        helper.onFailedOrdersByPlat(Collections.singletonList(Collections.singletonMap("orderId", "A1")));
        assertEquals("A1", unityMessage("27").getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsString());
        // A null list for type 30 still gives an empty array.
        helper.onRefundProduct(null);
        assertEquals(0, unityMessage("30").getAsJsonArray("data").size());
    }

    @Test
    public void uattRouteReachesCallback106() {
        freshHelper(AppType.SDK);
        // The route's uattCallback reaches the helper as type 106, with code 1 and the config as a
        // string value.
        UserGameHelperRoute.getInstance().uattCallback("{\"group\":\"b\"}");
        JsonObject data = unityMessage("106").getAsJsonObject("data");
        assertEquals(1, data.get("code").getAsInt());
        assertEquals("{\"group\":\"b\"}", data.get("value").getAsString());
    }

    /**
     * Empties the router's service map, so getService has to look the provider up again.
     */
    private static void clearRouter() throws Exception {
        Field services = ServiceRouter.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(ServiceRouter.getInstance())).clear();
    }

    @Test
    public void inAppMessagesGoToTheRegisteredProvider() throws Exception {
        clearRouter();
        // With a provider on the class path, registering, opening and triggering all reach the
        // same FIAMProviderStub.
        InAppMessageBridge.registerListener();
        InAppMessageBridge.setInAppOpenState(true);
        InAppMessageBridge.triggerEvent("level_complete");
        FIAMProviderStub provider = (FIAMProviderStub) ServiceRouter.getInstance().getService(FIAMProvider.class);
        assertTrue(provider.open);
        // registerListener registers exactly one listener with the provider.
        assertEquals(1, provider.listenerRegistrations);
        InAppMessageBridge.setInAppOpenState(false);
        assertFalse(provider.open);
    }

    @Test
    public void inAppMessagesDoNothingWithoutProvider() throws Exception {
        clearRouter();
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        // A class path on which no module registers a FIAMProvider.
        thread.setContextClassLoader(new ClassLoader(original) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                // Every META-INF/services resource is hidden, so the service lookup finds no
                // provider, while other resources still load as usual.
                return name.startsWith("META-INF/services/") ? Collections.emptyEnumeration() : super.getResources(name);
            }
        });
        try {
            // None of these calls fails without a provider, and none of them registers one.
            InAppMessageBridge.registerListener();
            InAppMessageBridge.setInAppOpenState(true);
            InAppMessageBridge.triggerEvent("level_complete");
            assertNull(ServiceRouter.getInstance().getService(FIAMProvider.class));
        } finally {
            // The original loader is restored even if an assertion fails, so later tests can still
            // find providers.
            thread.setContextClassLoader(original);
        }
    }
}
