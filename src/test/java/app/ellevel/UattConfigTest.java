/*
 * Drives the attribution-config fetch end to end against a local AttributionServer, which answers
 * a given device id with an encrypted JSON record. Each test starts a server and stores its
 * address under the ATTRIBUTION business name. refresh() then resets the manager to a just-started
 * state, registers a callback and triggers a fetch. The tests check what gets stored and passed to
 * the callback and the game, how many attempts a failure gets (two, one second apart, from the
 * online_config prefs), and that a cached config is reused only while the app version is
 * unchanged.
 */
package app.ellevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.common.common.HostConstants;
import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.ads.util.ContextHolder;
import attribution.AttributionServer;
import sdk.callback.GameCallbackHelper;

@RunWith(RobolectricTestRunner.class)
public class UattConfigTest {

    /**
     * Initialisation vector handed to the server along with its key.
     */
    private static final String IV = "0000000000000000";
    /**
     * Uses a thread-safe list because the callback can add entries while the test thread polls the
     * list in waitFor.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * The record the server returns for the known device; its toString is the config the tests
     * expect to get back.
     */
    private final JSONObject record = new JSONObject();
    private AttributionServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        // This is the device id the client sends; serve() decides whether the server knows it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        // Version 2.0 is saved as uatt_req_version after a fetch and is compared with the cached
        // version on the next refresh.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        // These are the attempt settings: one second between tries and two tries in all, which
        // assertRetriedThenStopped counts on.
        app.getSharedPreferences("online_config", 0).edit()
                .putString("uatt_interval", "1").putString("uatt_count", "2").commit();
        record.put("media_source", "organic");
        // Resets the static hooks so each test sees only its own game message.
        GameCallbackHelper.instance = null;
        UnityPlayer.lastMessage = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void serve(String device, String key) throws Exception {
        server = new AttributionServer(Collections.singletonMap(device, record), key, IV);
        // The address returned by start() is stored under the ATTRIBUTION business name, so
        // requests for that business reach this server.
        System.setProperty("volley.host." + HostConstants.ATTRIBUTION.getBizName(), server.start());
    }

    /** A new manager (as at app start, reading the saved prefs), then refresh and the 15 s delay. */
    private void refresh() throws Exception {
        // The singleton cannot be swapped, so a fresh instance is made through its non-public
        // constructor and its instance fields are copied into getInstance(). This gives
        // getInstance() the state of a newly started app.
        Constructor<UattConfigManager> constructor = UattConfigManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        UattConfigManager fresh = constructor.newInstance();
        for (Field field : UattConfigManager.class.getDeclaredFields()) {
            // Static fields are skipped, which leaves the singleton reference itself in place.
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(UattConfigManager.getInstance(), field.get(fresh));
            }
        }
        UattFacade.registerCallback(received::add);
        UattFacade.setSupportUatt(true);
        UattFacade.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    /**
     * Polls every 20 ms until the condition holds or the time runs out. It never fails by itself,
     * so the assertion that follows is what reports a timeout.
     */
    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Two requests (uatt_count 2, one second apart), then no more and nothing saved. */
    private void assertRetriedThenStopped() throws Exception {
        refresh();
        waitFor(() -> server.getRequestCount() >= 2, 5000);
        // Waits past one more interval, so a third request, if one were made, would be counted.
        Thread.sleep(1500);
        assertEquals(2, server.getRequestCount());
        assertEquals("", UattFacade.getUattConfig());
        assertTrue(received.isEmpty());
    }

    @Test
    public void knownDeviceConfigIsSavedCalledBackAndSentToTheGame() throws Exception {
        // The server knows dev-1, so the first attempt succeeds.
        serve("dev-1", "");
        refresh();
        waitFor(() -> !received.isEmpty(), 5000);
        String config = record.toString();
        assertEquals(Collections.singletonList(config), received);
        assertEquals(config, UattFacade.getUattConfig());
        // The app version is saved together with the config, and the cache check compares against
        // it later.
        assertEquals("2.0", SharedPreferencesUtil.getInstance().getString("uatt_req_version", ""));
        JSONObject message = new JSONObject(UnityPlayer.lastMessage);
        // Callback type 106 carries the config to the game as the string under data.value.
        assertEquals("106", message.getString("callbackType"));
        assertEquals(config, message.getJSONObject("data").getString("value"));
        // A success on the first attempt leads to no further requests.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void unknownDeviceIsRetriedUntilTheAttemptsRunOut() throws Exception {
        serve("other-device", "");
        assertRetriedThenStopped();
    }

    @Test
    public void answerThatCannotBeDecryptedIsRetried() throws Exception {
        // The server encrypts with a different key, so every answer fails to decrypt and counts as
        // a failed attempt.
        serve("dev-1", "another key");
        assertRetriedThenStopped();
    }

    @Test
    public void cachedConfigIsKeptForTheSameVersionAndFetchedAgainForAnother() throws Exception {
        serve("dev-1", "");
        // Seeds a cached config and a saved version equal to the installed 2.0.
        SharedPreferencesUtil.getInstance().setString("UATT_CONFIG", "{\"media_source\":\"old\"}");
        SharedPreferencesUtil.getInstance().setString("uatt_req_version", "2.0");
        refresh();
        Thread.sleep(500);
        // No request is expected because the saved version matches the installed one.
        assertEquals(0, server.getRequestCount());
        assertEquals("{\"media_source\":\"old\"}", UattFacade.getUattConfig());

        // A saved version that differs from the installed one makes the cache stale, so the next
        // refresh fetches again and overwrites it.
        SharedPreferencesUtil.getInstance().setString("uatt_req_version", "1.0");
        refresh();
        waitFor(() -> !received.isEmpty(), 5000);
        assertEquals(record.toString(), UattFacade.getUattConfig());
        assertEquals("2.0", SharedPreferencesUtil.getInstance().getString("uatt_req_version", ""));
        // In this case the config is stored and called back, but no message reaches the game,
        // unlike in the first test.
        assertNull(UnityPlayer.lastMessage);
    }
}
